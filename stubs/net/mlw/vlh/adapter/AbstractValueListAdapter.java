/* Stand-in for the value list handler's AbstractValueListAdapter (net.mlw.vlh), which no registry serves; the real jar replaces it in an application. */
package net.mlw.vlh.adapter;

import net.mlw.vlh.ValueList;
import net.mlw.vlh.ValueListInfo;

/**
 * Adaptador que llegeix una pàgina d'una llista, amb l'ordenació i la mida de pàgina per defecte.
 */
public abstract class AbstractValueListAdapter {

    private String defaultSortColumn;
    private Integer defaultSortDirection;
    private int defaultNumberPerPage = 10;

    public abstract ValueList getValueList(String name, ValueListInfo info);

    public String getDefaultSortColumn() {
        return defaultSortColumn;
    }

    public void setDefaultSortColumn(String defaultSortColumn) {
        this.defaultSortColumn = defaultSortColumn;
    }

    /**
     * @param defaultSortDirection asc o desc
     */
    public void setDefaultSortDirection(String defaultSortDirection) {
        this.defaultSortDirection = defaultSortDirection == null ? null
                : ("desc".equals(defaultSortDirection) ? ValueListInfo.DESCENDING : ValueListInfo.ASCENDING);
    }

    public Integer getDefaultSortDirectionInteger() {
        return defaultSortDirection;
    }

    public int getDefaultNumberPerPage() {
        return defaultNumberPerPage;
    }

    public void setDefaultNumberPerPage(int defaultNumberPerPage) {
        this.defaultNumberPerPage = defaultNumberPerPage;
    }
}
