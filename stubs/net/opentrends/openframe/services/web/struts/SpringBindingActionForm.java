/* Stand-in for the framework's SpringBindingActionForm (net.opentrends.openframe), which no registry serves; the real jar replaces it in an application. */
package net.opentrends.openframe.services.web.struts;

import org.apache.struts.action.ActionForm;

/**
 * Formulari de Struts que es vincula a un objecte.
 */
public class SpringBindingActionForm extends ActionForm {

    private static final long serialVersionUID = 1L;

    private Object target;

    public Object getTarget() {
        return target;
    }

    public void setTarget(Object target) {
        this.target = target;
    }
}
