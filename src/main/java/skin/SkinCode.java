/*
 * Hierarchy of skin keys in which each node knows its parent. A node's code string is its own name
 * followed by every ancestor's code, joined with dots. Equality and hashing go by that code, so
 * two separately built nodes with the same name chain are interchangeable as map keys and list
 * entries.
 */
package skin;

public class SkinCode {
    /**
     * root must be declared first, because static fields initialize in textual order and the
     * constants below read it as their parent.
     */
    public static final SkinCode root = create("root");
    public static final SkinCode tab = new SkinCode(root, "tab");
    public static final SkinCode home = new SkinCode(root, "home");
    public static final SkinCode campaignsAll = new SkinCode(home, "campaigns.all");
    public static final SkinCode dashboard = new SkinCode(home, "dashboard");
    public static final SkinCode todo = new SkinCode(home, "todo");
    public static final SkinCode todoDashboard = new SkinCode(home, "todo_dashboard");
    public static final SkinCode plugin = new SkinCode(home, "plugin");
    public static final SkinCode campaignsTime = new SkinCode(home, "campaigns.time");

    public static final SkinCode qap = new SkinCode(root, "qap");
    public static final SkinCode qapTitle = new SkinCode(qap, "title");

    public static final SkinCode message = new SkinCode(root, "message");
    public static final SkinCode messageTitle = new SkinCode(message, "title");

    public static final SkinCode me = new SkinCode(root, "me");
    public static final SkinCode meTitle = new SkinCode(me, "title");

    public static final SkinCode order = create("order");

    /** A page header; each header registers a child of it. */
    public static final SkinCode TYPE_HEADER = new SkinCode(root, "header");

    public String name;
    public SkinCode parent;
    public String cachedCode;

    public SkinCode(String name) {
        this.name = name;
    }

    public SkinCode(SkinCode parent , String name) {
        this.parent = parent;
        this.name = name;
    }

    public static SkinCode create(String name) {
        return new SkinCode(name);
    }

    public String getName() {
        return this.name;
    }

    public SkinCode getParent() {
        return this.parent;
    }

    /**
     * The code is computed once and cached, so later changes to name or parent are not reflected.
     * Example: qapTitle gives "title" + "." + "qap.root" = "title.qap.root".
     */
    public final String getCode() {
        if(null == cachedCode) {
            cachedCode = this.name;
            if(null != parent) {
                 cachedCode = cachedCode + "." +parent.getCode();
            }
        }
        return cachedCode;
    }

    @Override
	public boolean equals(Object obj) {
        String code = getCode();
		// Only code strings are compared, so order, which has no parent, equals any other
		// parentless node named order.
		return obj instanceof SkinCode && null != code && code.equals(((SkinCode) obj).getCode());
	}

	@Override
	public int hashCode() {
		return null != getCode() ? getCode().hashCode() : 0;
	}

    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("[SkinCodeInfo]: \n");
        builder.append(" code = ").append(getCode());
        return builder.toString();
    }

}
