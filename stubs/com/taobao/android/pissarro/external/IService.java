// Stand-in for the Pissarro image picker and editor SDK (outside code that no registry serves): IService, with only what the app calls.
package com.taobao.android.pissarro.external;

public interface IService {
    void openCamera(Config p0, Callback p1);
    void openAlbum(Config p0, Callback p1);
    void openCameraOrAlbum(Config p0, Callback p1);
    void onDestory();

    void editPicture(Config p0, Object p1, Callback p2);
}
