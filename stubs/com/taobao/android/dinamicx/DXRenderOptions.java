// Stand-in for the DinamicX template rendering SDK (outside code that no registry serves): how a template is rendered: the
// width and height specs and the user context.
package com.taobao.android.dinamicx;

public class DXRenderOptions {
    public final int widthSpec;
    public final int heightSpec;
    public final Object userContext;

    DXRenderOptions(int widthSpec, int heightSpec, Object userContext) {
        this.widthSpec = widthSpec;
        this.heightSpec = heightSpec;
        this.userContext = userContext;
    }

    public static class b_2 {
        private int widthSpec;
        private int heightSpec;
        private Object userContext;

        public b_2 u(int widthSpec) {
            this.widthSpec = widthSpec;
            return this;
        }

        public b_2 m(int heightSpec) {
            this.heightSpec = heightSpec;
            return this;
        }

        public b_2 t(Object userContext) {
            this.userContext = userContext;
            return this;
        }

        public DXRenderOptions k() {
            return new DXRenderOptions(widthSpec, heightSpec, userContext);
        }
    }

    public static class DXRenderOptionsBuilder extends b_2 {
    }
}
