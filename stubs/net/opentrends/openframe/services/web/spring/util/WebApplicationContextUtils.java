/* Stand-in for the framework's WebApplicationContextUtils (net.opentrends.openframe), which no registry serves; the real jar replaces it in an application. It hands on to Spring's own. */
package net.opentrends.openframe.services.web.spring.util;

public class WebApplicationContextUtils extends org.springframework.web.context.support.WebApplicationContextUtils {
}
