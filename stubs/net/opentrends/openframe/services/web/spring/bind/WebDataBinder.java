/* Stand-in for the framework's WebDataBinder (net.opentrends.openframe), which no registry serves; the real jar replaces it in an application. Spring's DataBinder does the binding. */
package net.opentrends.openframe.services.web.spring.bind;

import org.springframework.validation.DataBinder;

public class WebDataBinder extends DataBinder {

    public WebDataBinder(Object target, String objectName) {
        super(target, objectName);
    }
}
