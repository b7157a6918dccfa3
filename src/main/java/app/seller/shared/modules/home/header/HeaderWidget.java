package app.seller.shared.modules.home.header;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.seller.shared.modules.home.R;

/**
 * The home page's header: logo, notice and scan icons, and the container the shop profile goes into
 * ({@code ssu_home_header_profile_container}).
 */
public class HeaderWidget {

    public Context context;

    public HeaderWidget(Context context) {
        this.context = context;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.layout_ssu_home_header, container, false);
    }
}
