package com.global.seller.center.business.dynamic.framework;

import com.global.seller.center.business.dynamic.framework.base.WidgetEntity;

import java.util.List;

/**
 * The home page's protocol: its widgets under "model", and the notice.
 */
public class WidgetEntityModel {
    public Model model;
    public Notice notice;

    public static class Model {
        public List<WidgetEntity> widgets;
    }
}
