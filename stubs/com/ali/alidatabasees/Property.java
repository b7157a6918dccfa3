// Stand-in for the encrypted database SDK (no registry serves it): the properties of a database.
package com.ali.alidatabasees;

public enum Property {
    Key
}
