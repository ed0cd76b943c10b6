// Stand-in for Cicerone 1.x (ru.terrakok.cicerone), which no registry here serves: only the members this project calls.
package ru.terrakok.cicerone.commands;

/** Close the current screen. */
public class Back implements Command {
}
