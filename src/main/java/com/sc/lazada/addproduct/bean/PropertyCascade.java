/*
 * Models a cascading property choice: the path of properties chosen so far, the property at the
 * current step and its candidate values.
 */
package com.sc.lazada.addproduct.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class PropertyCascade implements Serializable {
	private static final long serialVersionUID = -4355156080659028482L;

	public List<Property> path;
	public Property prop;
	public List<Property> propValue;

	/**
	 * Depth equals the number of path entries; a null path counts as level 0.
	 */
	public int getCascadeLevel() {
		return path == null ? 0 : path.size();
	}

	public static class Property implements Serializable {
		private static final long serialVersionUID = -8165276886513827197L;
		public String id;
		public String name;
		public String pid;
		public String type;
		public String vid;
		public boolean leaf;
		public boolean required;
		public boolean keyProp;

		public Property() {
		}

		/**
		 * Lookup key by id alone; pid and vid stay null.
		 */
		public Property(String id) {
			this.id = id;
		}

		/**
		 * Key by property id and value id; id stays null.
		 */
		public Property(String pid, String vid) {
			this.pid = pid;
			this.vid = vid;
		}

		@Override
		public boolean equals(Object o) {
			if (this == o) return true;
			if (o == null || getClass() != o.getClass()) return false;
			Property property = (Property) o;
			// Only id, pid and vid count; name, type and flags do not. hashCode uses the same
			// three, so equal objects hash alike in sets and maps.
			return Objects.equals(id, property.id) &&
					Objects.equals(pid, property.pid) &&
					Objects.equals(vid, property.vid);
		}

		@Override
		public int hashCode() {
			return Objects.hash(id, pid, vid);
		}
	}

}
