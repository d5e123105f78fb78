/* Stand-in for the framework's i18n service (net.opentrends.openframe), which no registry serves; the real jar replaces it in an application. Spring's MessageSource finds the texts. */
package net.opentrends.openframe.services.i18n;

import org.springframework.context.MessageSource;
import org.springframework.context.i18n.LocaleContextHolder;

public class I18nService {

    private MessageSource messageSource;

    public void setMessageSource(MessageSource messageSource) {
        this.messageSource = messageSource;
    }

    /**
     * @return el text de la clau als missatges de l'aplicació
     */
    public String getMessage(String key) {
        return messageSource.getMessage(key, null, LocaleContextHolder.getLocale());
    }
}
