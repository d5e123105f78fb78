/* Stand-in for the framework's WebDataBinderFactory (net.opentrends.openframe), which no registry serves; the real jar replaces it in an application. */
package net.opentrends.openframe.services.web.spring.bind;

public class WebDataBinderFactory {

    public WebDataBinder getInstance(Object target, String objectName) {
        return new WebDataBinder(target, objectName);
    }
}
