package cat.gencat.justicia.common.util.valuelist;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.beanutils.BasicDynaBean;
import org.apache.commons.beanutils.BasicDynaClass;
import org.apache.commons.beanutils.DynaBean;
import org.apache.commons.beanutils.DynaClass;
import org.apache.commons.beanutils.DynaProperty;

/**
 * Sobreescriu l'objecte basicDynaClass amb una extensió propia per facilitar la substitució de les dades
 */
public class EJCATBasicDynaClassWrapper extends BasicDynaClass {

    /** -4732418974980714541 */
    private static final long serialVersionUID = -4732418974980714541L;

    /**
     * Constructor de la classe
     * @param name
     * @param beanClass
     * @param dynaProperties
     */
    public EJCATBasicDynaClassWrapper(String name, Class beanClass, DynaProperty[] dynaProperties) {
        super(name, beanClass, dynaProperties);

    }

    /**
     * Invoca el constructor pare
     */
    public EJCATBasicDynaClassWrapper() {
        super();
    }


    /**
     * Retorna un objecte DynaBeanWrapper propi
     */
    public DynaBean newInstance(Map map) throws IllegalAccessException, InstantiationException {
        return new DynaBeanWrapper(super.newInstance(), map);
    }

    /**
     * Implementació extesa de DynaBean
     */
    public static class DynaBeanWrapper extends BasicDynaBean {

        /**  -5356702748447339823 */
        private static final long serialVersionUID = -5356702748447339823L;
        DynaBean bean;
        Map hMap = new HashMap(0) {
            private static final long serialVersionUID = 4125867870769538283L;

            /**
             * (non-Javadoc)
             * 
             * @see java.util.HashMap#get(java.lang.Object)
             */
            public Object get(Object key) {
                try {
                    return bean.get(key.toString());
                }
                catch (NullPointerException ignore) {
                    return null;
                }
            }
        };


        /**
         * Constructor de la classe
         * @param bean
         */
        public DynaBeanWrapper(DynaBean bean, Map map) {
            super(bean.getDynaClass());
            this.bean = this;

            hMap = map;
        }

        /**
         * Constructor a partir d'una DynaClass
         * @param dynaClass
         */
        public DynaBeanWrapper(DynaClass dynaClass) {
            super(dynaClass);
        }

        /**
         * Getter del HashMap
         * @return
         */
        public Map getMap() {
            return hMap;
        }
    }
}
