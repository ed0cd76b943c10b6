// Stand-in for Cicerone 1.x (ru.terrakok.cicerone), which no registry here serves: only the members this project calls.
package ru.terrakok.cicerone;

/** Holds one router and the navigator holder that router sends its commands to. */
public class Cicerone<T extends Router> {
    private final T router;

    private Cicerone(T router) {
        this.router = router;
    }

    /**
     * The library also has create(customRouter); this stub lacks it.
     */
    public static Cicerone<Router> create() {
        return new Cicerone<>(new Router());
    }

    public T getRouter() {
        return router;
    }

    public NavigatorHolder getNavigatorHolder() {
        return router.holder;
    }
}
