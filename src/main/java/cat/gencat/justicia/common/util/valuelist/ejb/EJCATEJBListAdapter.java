/*
 * Builds a value list by calling a method on the EJB service object through reflection, with the
 * method named by the "method" filter. getValueList first fills in default sort and paging on the
 * ValueListInfo. It then builds the call arguments from the "args" filter, adding the page number
 * and page size when paged and then the sort column and direction. Next it picks a public method
 * with that many parameters, invokes it and wraps the returned list. A paged call must return a
 * map holding "list" and "totalNumberOfEntries"; an unpaged call may return a list or a map
 * holding "list".
 */
package cat.gencat.justicia.common.util.valuelist.ejb;

import cat.gencat.justicia.common.util.JusticiaBusinessException;
import cat.gencat.justicia.common.util.JusticiaSystemException;
import cat.gencat.justicia.otj.web.lists.exception.EJBUtilsException;
import cat.gencat.justicia.otj.web.lists.impl.EJBListAdapter;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.mlw.vlh.DefaultListBackedValueList;
import net.mlw.vlh.ValueList;
import net.mlw.vlh.ValueListInfo;

public class EJCATEJBListAdapter extends EJBListAdapter {

    /**
     * The total count comes from the service's map when paged, and from the list size otherwise,
     * so an unpaged result is taken as the whole list.
     */
    @SuppressWarnings("unchecked")
    public ValueList getValueList(String name, ValueListInfo valueListInfo) {
        ValueList valueList = null;
        List<?> l = null;

        try {
            // Must run before getArguments, because the paging arguments read the page number and
            // page size that setUp may replace when they hold Integer.MAX_VALUE.
            setUp(valueListInfo);
            Object[] arguments = getArguments(valueListInfo);
            Class<?>[] parameterTypes = new Class<?>[arguments.length];
            for (int i = 0; i < arguments.length; i++) {
                // A null argument gives a null type. The types only supply a count and the text of
                // the error, because obteMetode matches by name and parameter count alone.
                parameterTypes[i] = arguments[i] == null ? null : arguments[i].getClass();
            }
            Method metode = obteMetode((String) valueListInfo.getFilters().get("method"), parameterTypes);

            if (isPaginat()) {
                Map<String, Object> mapPaging = (Map<String, Object>) metode.invoke(getEjbService(), arguments);
                Object listMapPaging = mapPaging.get("list");
                Object numEntries = mapPaging.get("totalNumberOfEntries");
                // A missing or non-List "list" entry is an error, while a missing or non-Integer
                // count just becomes 0.
                if (listMapPaging == null || !(listMapPaging instanceof List)) {
                    throw new EJBUtilsException(
                            "Falta el llistat en la clau: " + "list");
                }
                l = (List<?>) listMapPaging;
                valueListInfo.setTotalNumberOfEntries(
                        numEntries != null && numEntries instanceof Integer ? ((Integer) numEntries).intValue() : 0);
            } else {
                Object ret = metode.invoke(getEjbService(), arguments);
                if (ret instanceof List) {
                    l = (List<?>) ret;
                } else if (ret instanceof Map) {
                    Map<String, Object> mapRet = (Map<String, Object>) ret;
                    // A map without a "list" key leaves l null, which sets the total to 0 and is
                    // passed as null to DefaultListBackedValueList.
                    l = (List<?>) mapRet.get("list");
                } else {
                    throw new EJBUtilsException("Tipus de retorn no soportat, cridant metode " + getEjbService().getClass().getName() + "." + valueListInfo.getFilters().get("method"));
                }
                // For example, a returned list of 3 elements sets the total to 3, and an empty or
                // null list sets it to 0.
                valueListInfo.setTotalNumberOfEntries(l != null && !l.isEmpty() ? l.size() : 0);
            }

            valueList = new DefaultListBackedValueList(l, valueListInfo);

        } catch (IllegalArgumentException e) {
            // Logging happens only when a log service is configured; the exception is rethrown
            // either way.
            if (getLogService() != null) {
                getLogService().getLog(this.getClass()).info("Error al obtenir el value list");
                getLogService().getLog(this.getClass()).info(e);
            }
            throw new EJBUtilsException(e);
        } catch (IllegalAccessException e) {
            if (getLogService() != null) {
                getLogService().getLog(this.getClass()).info("Error al obtenir el value list");
                getLogService().getLog(this.getClass()).info(e);
            }
            throw new EJBUtilsException(e);
        } catch (InvocationTargetException e) {
            if (getLogService() != null) {
                getLogService().getLog(this.getClass()).info("Error al obtenir el value list");
                getLogService().getLog(this.getClass()).info(e);
            }
            // A business exception thrown by the service is wrapped as a JusticiaSystemException,
            // a system exception is rethrown unchanged, and any other cause is wrapped in
            // EJBUtilsException.
            if (e.getCause() instanceof JusticiaBusinessException) {
                throw new JusticiaSystemException(e.getCause());
            } else if (e.getCause() instanceof JusticiaSystemException) {
                throw (JusticiaSystemException) e.getCause();
            } else {
                throw new EJBUtilsException(e);
            }
        }
        return valueList;
    }

    /**
     * Sort values are added only when there is at least one argument, the column is not blank and
     * the direction is set; otherwise the same array is returned. For example, ["x"] with column
     * "nom" and direction 1 becomes ["x", "nom", 1].
     */
    private Object[] afegirSortArguments(Object[] arguments, ValueListInfo valueListInfo) {
        Object[] argumentsSort = arguments;
        String sortColumn = valueListInfo.getSortingColumn();
        Integer sortDirection = valueListInfo.getSortingDirection();

        // The sort column and direction are passed as the last two arguments
        if (arguments != null && arguments.length > 0
                && (sortColumn != null && !"".equals(sortColumn.trim()))
                && sortDirection != null) {
            argumentsSort = new Object[arguments.length + 2];
            int i;
            for (i = 0; i < arguments.length; i++) {
                argumentsSort[i] = arguments[i];
            }
            argumentsSort[i] = sortColumn;
            i++;
            argumentsSort[i] = sortDirection;
        }

        return argumentsSort;
    }

    private Object[] getArguments(ValueListInfo valueListInfo) {
        // Paging is added before sorting, so a paged, sorted call receives args, then page, then
        // size, then column, then direction.
        Object[] arguments = isPaginat() ? getArgumentsPaging(valueListInfo) : getArgumentsMin(valueListInfo);
        return afegirSortArguments(arguments, valueListInfo);
    }

    /**
     * A missing "args" filter, or one that is not an Object[], gives an empty array, which then
     * matches only a method with no parameters.
     */
    private Object[] getArgumentsMin(ValueListInfo valueListInfo) {
        Map<String, Object> mapArgs = valueListInfo.getFilters();
        return (mapArgs.get("args") != null
                && (mapArgs.get("args") instanceof Object[]))
                        ? (Object[]) mapArgs.get("args")
                        : new Object[0];
    }

    /**
     * A page size of 0 or less falls back to the default. With empty args no paging values are
     * added. For example, args ["a"], page 2 and size 10 give ["a", 2, 10].
     */
    private Object[] getArgumentsPaging(ValueListInfo valueListInfo) {
        int pageNumber = valueListInfo.getPagingPage();
        int numberPerPage = valueListInfo.getPagingNumberPer() <= 0 ? getDefaultNumberPerPage() : valueListInfo.getPagingNumberPer();

        Object[] arguments = getArgumentsMin(valueListInfo);
        Object[] argumentsPaging = null;
        // The page number and page size are appended after the call arguments
        if (arguments != null && arguments.length != 0) {
            argumentsPaging = new Object[arguments.length + 2];
            int i;
            for (i = 0; i < arguments.length; i++) {
                argumentsPaging[i] = arguments[i];
            }
            argumentsPaging[i] = new Integer(pageNumber);
            i++;
            argumentsPaging[i] = new Integer(numberPerPage);
        } else {
            argumentsPaging = new Object[0];
        }

        return argumentsPaging;
    }

    /**
     * Integer.MAX_VALUE in the page size or page number is treated as unset and replaced by the
     * default size or by page 1.
     */
    private void setUp(ValueListInfo valueListInfo) {

        if (valueListInfo.getSortingColumn() == null) {
            valueListInfo.setPrimarySortColumn(getDefaultSortColumn());
            valueListInfo.setPrimarySortDirection(getDefaultSortDirectionInteger());
        }

        if (valueListInfo.getPagingNumberPer() == Integer.MAX_VALUE) {
            valueListInfo.setPagingNumberPer(getDefaultNumberPerPage());
        }
        if (valueListInfo.getPagingPage() == Integer.MAX_VALUE) {
            valueListInfo.setPagingPage(1);
        }
    }

    /**
     * Scans the service class's public methods, inherited ones included, and returns the first
     * whose name and parameter count match. Parameter types are not compared, so among overloads
     * of the same arity the one returned depends on the order of getMethods, which Java does not
     * specify.
     */
    private Method obteMetode(String nomMetode, Class<?>[] parametres) {
        Method m = null;
        boolean trobat = false;
        int i = 0;

        // Matches by name and number of parameters only
        Method[] metodes = getEjbService().getClass().getMethods();
        while (!trobat && i < metodes.length) {
            m = metodes[i];
            trobat = (m.getName().equals(nomMetode) && m.getParameterTypes().length == parametres.length);
            i++;
        }

        if (!trobat) {
            throw new EJBUtilsException(
                    "No s'ha trobat un mètode amb nom " + nomMetode + " i paràmetres " + Arrays.toString(parametres));
        } else {
            return m;
        }
    }
}
