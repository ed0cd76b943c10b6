/*
 * Lets Moxy create and store ChatFragment's presenter. getPresenterFields returns a new list
 * holding one descriptor. Its providePresenter builds a ChatPresenter when the library needs one,
 * and its bind writes the presenter into the fragment's package-visible presenter field.
 */
package com.pelnorix.cardif.ui.screens.chat;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells Moxy about ChatFragment's single presenter field.
 */
public class ChatFragment$$PresentersBinder extends PresenterBinder<ChatFragment> {

    @Override
    public List<PresenterField<?, ? super ChatFragment>> getPresenterFields() {
        List<PresenterField<?, ? super ChatFragment>> list = new ArrayList<>();

        list.add(new presenterBinder());
        return list;
    }

    public class presenterBinder extends PresenterField {

        public presenterBinder() {
            // LOCAL with no tag or factory gives each fragment its own presenter, not one shared
            // by tag.
            super(null, PresenterType.LOCAL, null, ChatPresenter.class);
        }

        @Override
        public void bind(Object target, MvpPresenter presenter) {
            ((ChatFragment) target).presenter = (ChatPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(Object delegated) {
            ChatFragment target = (ChatFragment) delegated;
            return new ChatPresenter();
        }
    }
}
