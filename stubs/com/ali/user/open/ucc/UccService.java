// Stand-in for the member sign-in SDK (com.ali.user, not served by any registry): account binding between sites; it keeps the data provider the app sets.
package com.ali.user.open.ucc;

public class UccService {
    private UccDataProvider dataProvider;

    public void setUccDataProvider(UccDataProvider provider) {
        dataProvider = provider;
    }

    public UccDataProvider getUccDataProvider() {
        return dataProvider;
    }
}
