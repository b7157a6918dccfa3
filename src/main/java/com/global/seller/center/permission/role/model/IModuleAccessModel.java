package com.global.seller.center.permission.role.model;

import android.content.Context;

/**
 * Which app modules a seller account may open.
 */
public interface IModuleAccessModel {

    void initModel(Context context);

    void loadModel(String userId, boolean force);

    ModuleAccessEntity.ModuleAccess getModuleAccess(String userId, String uri);
}
