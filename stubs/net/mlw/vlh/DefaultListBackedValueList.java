/* Stand-in for the value list handler's DefaultListBackedValueList (net.mlw.vlh), which no registry serves; the real jar replaces it in an application. */
package net.mlw.vlh;

import java.util.List;

/**
 * ValueList que conté la pàgina en una llista.
 */
public class DefaultListBackedValueList implements ValueList {

    private final List list;
    private final ValueListInfo info;

    public DefaultListBackedValueList(List list, ValueListInfo info) {
        this.list = list;
        this.info = info;
    }

    public List getList() {
        return list;
    }

    public ValueListInfo getValueListInfo() {
        return info;
    }
}
