package yzj.multitype;

/**
 * No view provider is registered for an item's class.
 */
public class ProviderNotFoundException extends RuntimeException {

    public ProviderNotFoundException(Class<?> clazz) {
        super("Have you registered the provider for " + clazz.getName() + " in the adapter?");
    }
}
