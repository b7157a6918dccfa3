package com.alibaba.garbero.container;

import androidx.fragment.app.Fragment;
import com.alibaba.ariver.app.api.App;

/** Stand-in for the mini-app container kit (garbero) SDK: GarberoFragment, with what the app calls. */
public class GarberoFragment extends Fragment {
    public void f(Object arg) {
    }

    public interface OnGetAppListener {
        void onGetApp(App app);
    }
}
