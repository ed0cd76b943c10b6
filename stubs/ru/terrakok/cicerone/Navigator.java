// Stand-in for Cicerone 1.x (ru.terrakok.cicerone), which no registry here serves: only the members this project calls.
package ru.terrakok.cicerone;

import ru.terrakok.cicerone.commands.Command;

/** Carries out navigation commands, e.g. by switching fragments or starting activities. */
public interface Navigator {
    void applyCommand(Command command);
}
