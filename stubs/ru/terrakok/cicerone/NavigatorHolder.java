// Stand-in for Cicerone 1.x (ru.terrakok.cicerone), which no registry here serves: only the members this project calls.
package ru.terrakok.cicerone;

import java.util.ArrayList;
import java.util.List;

import ru.terrakok.cicerone.commands.Command;

/**
 * Keeps the current navigator. Commands sent while no navigator is set wait here and are applied,
 * in order, as soon as one is set.
 */
public class NavigatorHolder {
    private Navigator navigator;
    private final List<Command> pending = new ArrayList<>();

    /**
     * In the library NavigatorHolder is an interface, and a separate command buffer queues the
     * commands; here this one class does both.
     */
    NavigatorHolder() {
    }

    public void setNavigator(Navigator navigator) {
        this.navigator = navigator;
        while (this.navigator != null && !pending.isEmpty()) {
            this.navigator.applyCommand(pending.remove(0));
        }
    }

    public void removeNavigator() {
        navigator = null;
    }

    void execute(Command command) {
        if (navigator != null) {
            navigator.applyCommand(command);
        } else {
            pending.add(command);
        }
    }
}
