// Stand-in for devliving.online.securedpreferencestore.DefaultRecoveryHandler (securedpreferencestore is
// not served). With no keystore there is nothing to recover.
package devliving.online.securedpreferencestore;

public class DefaultRecoveryHandler extends RecoveryHandler {
}
