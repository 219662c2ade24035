/*
 * Builds an error record from a message or a throwable's stack traces, stamped at creation with
 * the current time and N.LEGIT through inherited a overloads. a(boolean) switches that mark to
 * N.ALIEN or back and returns this for chaining.
 */
package u.aly;

import java.io.PrintWriter;
import java.io.StringWriter;

public class C
        extends M
        implements p {

    public C() {
        a(System.currentTimeMillis());
        a(N.LEGIT);
    }

    /**
     * Chains to the no-arg constructor first, so the time and mark are set before the message.
     */
    public C(String error) {
        this();
        a(error);
    }

    public C(Throwable throwable) {
        this();
        a(a(throwable));
    }

    public C a(boolean legit) {
        a(legit ? N.LEGIT : N.ALIEN);
        return this;
    }

    // Stack traces of the throwable and all of its causes, or null
    private String a(Throwable throwable) {
        String str = null;
        if (throwable != null)
            try {
                StringWriter stringWriter = new StringWriter();
                PrintWriter printWriter = new PrintWriter(stringWriter);

                throwable.printStackTrace(printWriter);

                for (Throwable cause = throwable.getCause(); cause != null; cause = cause.getCause()) {
                    cause.printStackTrace(printWriter);
                }

                // The text is assigned before the writers close, so it is kept even if closing
                // fails, while an exception thrown earlier leaves null.
                str = stringWriter.toString();
                printWriter.close();
                stringWriter.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        return str;
    }

    // Adds this error to the entry with the given name, creating the entry if missing
    @Override
    public void a(af reportList, String name) {
        Object entry = null;
        if (reportList.s() > 0) {
            // The first V whose c() equals name is taken, so later duplicates are never reached,
            // and name must be non-null because equals is called on it.
            for (V item : reportList.u())
                if (name.equals(item.c())) {
                    entry = item;
                    break;
                }
        }
        if (entry == null) {
            entry = new V();
            ((V) entry).a(name);
            reportList.a((V) entry);
        }
        ((V) entry).a(this);
    }
}
