/*
 * Builds once, lazily, an H2 in-memory database holding a persona table with six rows, and hands
 * out the SessionFactory and a ready SQL adapter over it. The seed rows are written in their own
 * session and committed, so later callers see them from the thread-bound current session, where
 * each test opens and closes its own transaction.
 */
package cat.gencat.justicia.common.util.valuelist;

import java.sql.Date;
import java.sql.Timestamp;

import javax.persistence.Entity;
import javax.persistence.Id;

import net.opentrends.openframe.services.logging.LoggingService;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.annotations.Proxy;
import org.hibernate.cfg.Configuration;

/**
 * Base de dades H2 en memòria amb la taula persona, per a Hibernate 3.6 amb la sessió lligada al fil.
 */
public class BaseDades {

    /**
     * Each /~name: ... ~/ block applies only when that filter is present, with {name} replaced by
     * its value; WHERE 1=1 lets every block begin with AND. Sorting is substituted into the
     * bracketed names.
     */
    public static final String SQL = "SELECT id, nom, ciutat, naixement, alta FROM persona WHERE 1=1"
            + " /~ciutat: AND ciutat = {ciutat} ~/ /~nom: AND nom = {nom} ~/ /~desDe: AND naixement >= {desDe} ~/"
            + " ORDER BY [sortColumn] [sortDirection]";

    /**
     * Created on the first call to sessionFactory and shared by every test after that.
     */
    private static SessionFactory sessionFactory;

    /**
     * Public fields map straight to the persona columns; with lazy proxies disabled, loaded rows
     * are plain instances.
     */
    @Entity(name = "Persona")
    @Proxy(lazy = false)
    public static class Persona {
        @Id
        public Integer id;
        public String nom;
        public String ciutat;
        public Date naixement;
        public Timestamp alta;
    }

    /**
     * @return un EJCATSQLAdapter sobre la taula persona amb la plantilla SQL
     */
    public static EJCATSQLAdapter sqlAdapter() {
        EJCATSQLAdapter adapter = new EJCATSQLAdapter();
        adapter.setSessionFactory(sessionFactory());
        adapter.setLoggingService(new LoggingService());
        adapter.setSql(SQL);
        adapter.setEncapsulaStrings(true);
        adapter.setDefaultSortColumn("id");
        return adapter;
    }

    /**
     * Synchronized so two threads cannot both see null and seed the table twice.
     */
    public static synchronized SessionFactory sessionFactory() {
        if (sessionFactory == null) {
            sessionFactory = new Configuration()
                    .setProperty("hibernate.connection.driver_class", "org.h2.Driver")
                    .setProperty("hibernate.connection.url", "jdbc:h2:mem:justicia;DB_CLOSE_DELAY=-1")
                    .setProperty("hibernate.dialect", "org.hibernate.dialect.H2Dialect")
                    .setProperty("hibernate.current_session_context_class", "thread")
                    .setProperty("hibernate.hbm2ddl.auto", "create")
                    .addAnnotatedClass(Persona.class).buildSessionFactory();
            Session session = sessionFactory.openSession();
            session.beginTransaction();
            // Four rows are in Girona and two in Lleida; the apostrophe in one name exercises
            // string quoting.
            String[][] files = { { "Anna", "Girona", "1950-01-10" }, { "Bernat", "Lleida", "1960-02-20" },
                    { "Carme", "Girona", "1965-03-30" }, { "Daniel", "Girona", "1970-04-15" },
                    { "Elena", "Girona", "1980-05-05" }, { "Pere d'Urgell", "Lleida", "1990-06-06" } };
            for (int i = 0; i < files.length; i++) {
                Persona persona = new Persona();
                persona.id = i + 1;
                persona.nom = files[i][0];
                persona.ciutat = files[i][1];
                persona.naixement = Date.valueOf(files[i][2]);
                // Every row gets the same registration timestamp.
                persona.alta = Timestamp.valueOf("2020-01-01 10:00:00");
                session.save(persona);
            }
            session.getTransaction().commit();
            session.close();
        }
        return sessionFactory;
    }
}
