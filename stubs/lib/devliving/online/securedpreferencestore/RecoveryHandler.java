// Stand-in for devliving.online.securedpreferencestore.RecoveryHandler (securedpreferencestore is not
// served): the type SecuredPreferenceStore.init takes. With no keystore there is nothing to recover.
package devliving.online.securedpreferencestore;

public abstract class RecoveryHandler {
}
