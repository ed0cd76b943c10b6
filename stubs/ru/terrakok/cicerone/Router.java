// Stand-in for Cicerone 1.x (ru.terrakok.cicerone), which no registry here serves: only the members this project calls.
package ru.terrakok.cicerone;

import ru.terrakok.cicerone.commands.Back;
import ru.terrakok.cicerone.commands.BackTo;
import ru.terrakok.cicerone.commands.Command;
import ru.terrakok.cicerone.commands.Forward;
import ru.terrakok.cicerone.commands.Replace;

/** Turns navigation calls into commands and hands them to the navigator holder. */
public class Router {
    final NavigatorHolder holder = new NavigatorHolder();

    public void navigateTo(String screenKey) {
        navigateTo(screenKey, null);
    }

    public void navigateTo(String screenKey, Object data) {
        send(new Forward(screenKey, data));
    }

    /**
     * The library also has replaceScreen(key, data); this stub always passes null data.
     */
    public void replaceScreen(String screenKey) {
        send(new Replace(screenKey, null));
    }

    public void backTo(String screenKey) {
        send(new BackTo(screenKey));
    }

    public void exit() {
        send(new Back());
    }

    private void send(Command command) {
        holder.execute(command);
    }
}
