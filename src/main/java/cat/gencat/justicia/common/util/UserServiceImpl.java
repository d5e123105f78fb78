/*
 * Supplies the logging library's web user lookup with a user name that is identical for every
 * request.
 */
package cat.gencat.justicia.common.util;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import net.gencat.justicia.logging.web.UserService;

public class UserServiceImpl implements UserService {

	/**
     * {@inheritDoc}
     */
    @Override
    public String getUsuari(ServletRequest pRequest, ServletResponse pResponse) {
    	// The request and response are never read, so every log entry carries this same fixed
    	// label.
    	return "UsuariAnonim";
    }

}
