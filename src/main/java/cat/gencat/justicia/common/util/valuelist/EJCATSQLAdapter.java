package cat.gencat.justicia.common.util.valuelist;

import cat.gencat.justicia.common.util.JusticiaSystemException;
import es.tsystems.common.model.dao.HibernateDAO;
import es.tsystems.common.model.util.CollectionUtils;

import java.sql.Connection;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.mlw.vlh.DefaultListBackedValueList;
import net.mlw.vlh.ValueList;
import net.mlw.vlh.ValueListInfo;
import net.mlw.vlh.adapter.AbstractValueListAdapter;
import net.opentrends.openframe.services.logging.Log;
import net.opentrends.openframe.services.logging.LoggingService;

import org.apache.commons.beanutils.DynaBean;
import org.apache.commons.beanutils.DynaProperty;
import org.hibernate.HibernateException;
import org.hibernate.SessionFactory;

/**
 * Implementació de l'adapter que llegeix la informació a través d'una consulta SQL
 */
public class EJCATSQLAdapter extends AbstractValueListAdapter {

    private String sql = null;
    private SessionFactory sessionFactory;
    private LoggingService loggingService;
    private boolean encapsulaStrings = false;
    private boolean printSQL = false;
    
    /**
     * Constructor de la classe
     */
    public EJCATSQLAdapter() {
        super();
    }

    /**
     * Retorna el tipus de l'adaptador
     */
    public int getAdapterType() {
        return 0;
    }


    /**
     * Getter de la variable sql
     * @return String sql
     */
    public String getSql() {
        return sql;
    }

    private boolean isNull(Object obj) {
        return "null".equals(String.valueOf(obj));
    }
    
    /**
     * Llegeix la informació de la base de dades
     * 
     * @param clause String
     * @param info ValueListInfo
     * @return ValueList
     */
    public ValueList getValueList(String clause, ValueListInfo info) {

        ValueList result = getValueListIntern(clause, info);
        
        /* Si la pàgina demanada és buida però hi ha registres, anar a l'última pàgina. */
        if ((info.getPagingNumberPer() > 0) && (result.getList().size() == 0) && (info.getTotalNumberOfEntries() > 0)) {
            int pagings = ((info.getTotalNumberOfEntries() - 1)/info.getPagingNumberPer()) + 1;
            info.setPagingPage(pagings);
            if (info.getFilters().get("vlhSelector") != null) {
                info.getFilters().put("pagingPage" + info.getFilters().get("vlhSelector"), String.valueOf(pagings));
            }

            result = getValueListIntern(clause, info);
        }
           
        return result;
    
   
    }
    
    
    private ValueList getValueListIntern(String clause, ValueListInfo info) {
        ArrayList valors = new ArrayList();
        Connection conn = null;
        Statement stmnt = null;
        ResultSet rslt = null;
        Log log = getLoggingService().getLog(this.getClass());
        
        log.debug("getValueList(): name=" + clause);
        
        try {
            Map filters = CollectionUtils.cloneMap(info.getFilters());
            
            // llevar valors null de l'ordenació
            if (isNull(filters.get("sortColumn"))) {
                filters.remove("sortColumn");
            }
            if (isNull(filters.get("sortDirection"))) {
                filters.remove("sortDirection");
            }
            
            // amb vlhSelector, els paràmetres de paginació i ordenació porten el selector concatenat:
            // es recuperen i es desen sense el sufix
            String vlhSelector = (String)filters.get("vlhSelector");
            if (vlhSelector != null) {
                log.debug("vlhSelector=" + vlhSelector);
                filters.put("pagingPage", filters.get("pagingPage" + vlhSelector));
                filters.put("sortColumn", filters.get("sortColumn" + vlhSelector));
                
                String sortDirection = (String)filters.get("sortDirection" + vlhSelector);
                if (sortDirection != null && sortDirection.indexOf("1") >= 0) {
                    // convertir '1' o '-1' en 'asc' o 'desc'
                    sortDirection = "-1".equals(sortDirection) ? "desc" : "asc";
                }
                filters.put("sortDirection", sortDirection);
            }
            else {
                if (!filters.containsKey("sortColumn") && getDefaultSortColumn() != null) {
                    filters.put("sortColumn", getDefaultSortColumn());
                }
                if (!filters.containsKey("sortDirection") && getDefaultSortDirectionInteger() != null) {
                    filters.put("sortDirection", ValueListInfo.DESCENDING == getDefaultSortDirectionInteger() ? "desc" : "asc");
                }
            }
            
            if (printSQL) {
                log.info("filters=" + filters);
            }
            
            String sqlFinal = HibernateDAO.processaHql(sql, filters, encapsulaStrings);
            
            if (printSQL) {
                log.info("sqlFinal=" + sqlFinal);
            }

            // executar el query
            conn = sessionFactory.getCurrentSession().connection();
            stmnt = conn.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
            rslt = stmnt.executeQuery(sqlFinal);
            
            // pillar la informació per crear el DynaClass
            ResultSetMetaData rsmd = rslt.getMetaData();
            int iColumns = rsmd.getColumnCount();
            DynaProperty[] propietats = new DynaProperty[iColumns];
            for (int i = 0; i < iColumns; i++) {
                // les columnes TIMESTAMP es declaren com a Date, i els seus valors es desen com a Date
                if (Class.forName(rsmd.getColumnClassName(i+1)).equals(Timestamp.class)) {
                    propietats[i] = new DynaProperty(rsmd.getColumnName(i+1).toLowerCase(), Date.class);
                }
                else {
                    propietats[i] = new DynaProperty(rsmd.getColumnName(i+1).toLowerCase(), Class.forName(rsmd.getColumnClassName(i+1)));
                }
            }
            EJCATBasicDynaClassWrapper bdc = new EJCATBasicDynaClassWrapper("SQLAdapterData", null, propietats);

            // aplicar paràmetres del VLH a ValueListInfo
            try {
                info.setPagingPage(Integer.parseInt(filters.get("pagingPage").toString()));
            }
            catch (Exception ignore) {
                // per si falla algun error ficar primera pagina
                info.setPagingPage(1);
            }
            try {
                info.setPrimarySortColumn(filters.get("sortColumn").toString());
            }
            catch (Exception ignore) {
                info.setPrimarySortColumn(getDefaultSortColumn());
            }
            try {
                String str = filters.get("sortDirection").toString();
                info.setPrimarySortDirection("asc".equals(str) ? ValueListInfo.ASCENDING : ValueListInfo.DESCENDING);
            }
            catch (Exception ignore) {
                info.setPrimarySortDirection(getDefaultSortDirectionInteger());
            }


            // procesar el resultset que obtenim
            int numero = 0;
            int numberPerPage = info.getPagingNumberPer()!=Integer.MAX_VALUE?info.getPagingNumberPer():getDefaultNumberPerPage();
            
            // saltar primeres paginas
            for (int i = (info.getPagingPage() - 1) * numberPerPage; i != 0; i--) {
                if (rslt.next()) {
                    numero++;
                }
                else {
                    break;
                }
            }
            
            // retornar la página
            for (int i = numberPerPage; i != 0; i--) {
                if (rslt.next()) {
                    Map map = new HashMap();
                    
                    // agilitzar el proces amb la informació del map
                    for (int j = 0; j < propietats.length; j++) {
                        // les claus es desen en minúscula
                        map.put(rsmd.getColumnName(j+1).toLowerCase(), rslt.getObject(j+1));
                    }

                    DynaBean bd = bdc.newInstance(map);
                    
                    // repetim el key per mostrar les dades
                    for (int j = 0; j < propietats.length; j++) {
                        Object valor = rslt.getObject(j+1);
                        bd.set(rsmd.getColumnName(j+1).toLowerCase(), valor instanceof Timestamp ? new Date(((Timestamp) valor).getTime()) : valor);
                    }

                    valors.add(bd);
                    
                    numero++;
                }
                else {
                    break;
                }
            }
            
            // mirar numero total de elements
            while (rslt.next()) {
                numero++;
            }
            
            // informar la informació de la consulta
            info.setTotalNumberOfEntries(numero);
            info.setPagingNumberPer(numberPerPage);
        }
        catch (HibernateException e) {
            log.error(e);
            throw new JusticiaSystemException(e);
        }
        catch (SQLException e) {
            log.error(e);
            throw new JusticiaSystemException(e);
        }
        catch (ClassNotFoundException e) {
            log.error(e);
            throw new JusticiaSystemException(e);
        }
        catch (IllegalAccessException e) {
            log.error(e);
            throw new JusticiaSystemException(e);
        }
        catch (InstantiationException e) {
            log.error(e);
            throw new JusticiaSystemException(e);
        }
        finally {
            try {
                try {
                    rslt.close();
                }
                finally {
                    stmnt.close();
                }
            }
            catch (NullPointerException e) {
                log.error(e);
            }
            catch (SQLException e) {
                log.error(e);
            }
        }
        
        
        return new DefaultListBackedValueList(valors, info);        
    }
    

    /**
     * Setter per a la ordenació per defecte
     */
    public void setDefaultSortColumn(String sortColumnName) {
        super.setDefaultSortColumn(sortColumnName);
    }

    
    /**
     * Setter per a la variable de la direcció de la ordenació per defecte
     */
    public void setDefaultSortDirection(String sortDirection) {
        super.setDefaultSortDirection(sortDirection);
    }
    
    
    /**
     * Setter per a la variable sql
     * @param sql String
     */
    public void setSql(String sql) {
        this.sql = sql;
    }


    /**
     * Getter per a la variable sessionFactory
     * @return sessionFactory
     */
    public SessionFactory getSessionFactory() {
        return sessionFactory;
    }

    
    /**
     * Setter per a la variable sessionFactory
     * @param sessionFactory
     */
    public void setSessionFactory(SessionFactory sessionFactory) {
        this.sessionFactory = sessionFactory;
    }
    


    /**
     * Getter per a la variable loggingService
     * @return
     */
    public LoggingService getLoggingService() {
        return loggingService;
    }

    
    /**
     * Setter per a la variable loggingService
     * @param loggingService
     */
    public void setLoggingService(LoggingService loggingService) {
        this.loggingService = loggingService;
    }

    
    public boolean isEncapsulaStrings() {
        return encapsulaStrings;
    }
    public void setEncapsulaStrings(boolean encapsulaStrings) {
        this.encapsulaStrings = encapsulaStrings;
    }
    
    /**
     * @return the printSQL
     */
    public boolean isPrintSQL() {
        return printSQL;
    }

    /**
     * @param printSQL the printSQL to set
     */
    public void setPrintSQL(boolean printSQL) {
        this.printSQL = printSQL;
    }

}
