/* Stand-in for the value list handler's ValueList (net.mlw.vlh), which no registry serves; the real jar replaces it in an application. */
package net.mlw.vlh;

import java.util.List;

/**
 * Una pàgina d'una llista amb la informació de paginació i ordenació que l'ha produïda.
 */
public interface ValueList {

    List getList();

    ValueListInfo getValueListInfo();
}
