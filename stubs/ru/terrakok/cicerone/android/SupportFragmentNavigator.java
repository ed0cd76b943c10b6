// Stand-in for Cicerone 1.x (ru.terrakok.cicerone), which no registry here serves: only the members this project calls.
package ru.terrakok.cicerone.android;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import ru.terrakok.cicerone.Navigator;
import ru.terrakok.cicerone.commands.Back;
import ru.terrakok.cicerone.commands.BackTo;
import ru.terrakok.cicerone.commands.Command;
import ru.terrakok.cicerone.commands.Forward;
import ru.terrakok.cicerone.commands.Replace;

/**
 * Applies commands to one fragment container. Every screen opened by Forward or Replace is put on
 * the back stack under its screen key, so Back and BackTo can pop to it.
 */
public abstract class SupportFragmentNavigator implements Navigator {
    private final FragmentManager fragmentManager;
    private final int containerId;

    public SupportFragmentNavigator(FragmentManager fragmentManager, int containerId) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
    }

    @Override
    public void applyCommand(Command command) {
        if (command instanceof Forward) {
            Forward forward = (Forward) command;
            show(forward.getScreenKey(), forward.getTransitionData(), true);
        } else if (command instanceof Replace) {
            Replace replace = (Replace) command;
            // The replaced screen leaves the back stack; the first screen stays off it, so Back on
            // the first screen exits.
            boolean hasBackStack = fragmentManager.getBackStackEntryCount() > 0;
            if (hasBackStack) {
                fragmentManager.popBackStackImmediate();
            }
            show(replace.getScreenKey(), replace.getTransitionData(), hasBackStack);
        } else if (command instanceof BackTo) {
            String key = ((BackTo) command).getScreenKey();
            if (key == null || !popTo(key)) {
                fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        } else if (command instanceof Back) {
            if (fragmentManager.getBackStackEntryCount() > 0) {
                fragmentManager.popBackStackImmediate();
            } else {
                exit();
            }
        }
    }

    private void show(String screenKey, Object data, boolean addToBackStack) {
        Fragment fragment = createFragment(screenKey, data);
        if (fragment == null) {
            showSystemMessage("Unknown screen: " + screenKey);
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction().replace(containerId, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(screenKey);
        }
        transaction.commit();
    }

    private boolean popTo(String screenKey) {
        for (int i = fragmentManager.getBackStackEntryCount() - 1; i >= 0; i--) {
            if (screenKey.equals(fragmentManager.getBackStackEntryAt(i).getName())) {
                fragmentManager.popBackStackImmediate(screenKey, 0);
                return true;
            }
        }
        return false;
    }

    protected abstract Fragment createFragment(String screenKey, Object data);

    protected abstract void showSystemMessage(String message);

    protected abstract void exit();
}
