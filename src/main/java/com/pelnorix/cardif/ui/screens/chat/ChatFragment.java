/*
 * Runs the support chat screen over a ChatPresenter. User actions go to the presenter: sending,
 * pull to refresh, tapping a post, and attaching an image or a document. The presenter answers
 * through the ChatView methods, which switch the loading overlay, the post list and the failure
 * view. onViewCreated must bind the views and build the adapter before any ChatView call, because
 * those methods use them directly. Picked files come back through onActivityResult, which turns
 * them into local paths before handing them on.
 */
package com.pelnorix.cardif.ui.screens.chat;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.presenter.InjectPresenter;
import com.pelnorix.cardif.R;
import com.pelnorix.cardif.data.entity.ChatMessageType;
import com.pelnorix.cardif.ui.common.MessageView;
import com.pelnorix.cardif.ui.common.PhotoUtils;
import com.pelnorix.cardif.ui.models.ChatMessage;
import com.pelnorix.cardif.ui.mvp.BaseFragment;
import com.pelnorix.cardif.ui.mvp.BasePresenter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * The support chat: the posts, a text field with a send button, and buttons to attach an image
 * or a document.
 */
public class ChatFragment extends BaseFragment implements ChatView {

    /**
     * Request code for the document picker, checked in onActivityResult to tell its result apart
     * from the photo results.
     */
    private static final int SELECT_DOCUMENT_REQUEST_CODE = 9100;
    private static final String IMAGE_FILE_NAME = "chatImage.jpg";

    @InjectPresenter
    ChatPresenter presenter;

    @BindView(R.id.chat_view_refresh)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.chat_view_list)
    RecyclerView list;
    @BindView(R.id.chat_view_input)
    EditText input;
    @BindView(R.id.smoke_view)
    View smoke;
    @BindView(R.id.message_view)
    MessageView messageView;

    /**
     * Built in onViewCreated; null before then.
     */
    private ChatMessageAdapter adapter;
    /**
     * The last error dialog, held so a new error can close it first.
     */
    private AlertDialog errorDialog;

    public static ChatFragment instance() {
        return new ChatFragment();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_chat, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        adapter = new ChatMessageAdapter();
        adapter.setOnClick(this::clickMessage);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        // Stacking from the end lays out items from the bottom, so a short list sits just above
        // the input.
        manager.setStackFromEnd(true);
        list.setLayoutManager(manager);
        list.setAdapter(adapter);
        // Pull to refresh asks the presenter for newer posts; finishLoading stops the spinner.
        refreshLayout.setOnRefreshListener(() -> presenter.loadNew());
    }

    @Override
    protected BasePresenter<? extends MvpView> presenter() {
        return presenter;
    }

    /**
     * A document opens in the app that can view it.
     */
    private void clickMessage(ChatMessage message) {
        // Only a document post with non-empty text is opened, its text being parsed as the link.
        // The presenter is told of every tap either way.
        if (message.getContentType() == ChatMessageType.DOCUMENT && !TextUtils.isEmpty(message.getText())) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(message.getText()));
            // The intent is started only when some app can handle it, because startActivity would
            // otherwise throw ActivityNotFoundException. Otherwise the tap opens nothing.
            if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                startActivity(intent);
            }
        }
        presenter.clickMessage(message);
    }

    @OnClick(R.id.chat_view_send)
    void clickSend() {
        // The text is sent as typed; this class empties the field only in clearInput.
        presenter.sendText(input.getText().toString());
    }

    @OnClick(R.id.chat_view_attach_image)
    void clickAttachImage() {
        PhotoUtils.openGallery(this, IMAGE_FILE_NAME);
    }

    @OnClick(R.id.chat_view_attach_document)
    void clickAttachDocument() {
        // GET_CONTENT with any MIME type and the openable category limits the picker to content
        // that can be opened as a stream, which copyToCache reads.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, SELECT_DOCUMENT_REQUEST_CODE);
    }

    /**
     * A picked image is copied to the temp folder by PhotoUtils, which then reports it as a
     * finished crop; a picked document is copied to the cache under its own name.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled crop has the crop code but not RESULT_OK, so it fails this test and the next
        // one and goes on to PhotoUtils.onActivityResult.
        if (requestCode == PhotoUtils.CROP_PHOTO_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            presenter.sendImage(PhotoUtils.getPathToTempFiles(getContext()) + PhotoUtils.getLastFileName());
        } else if (requestCode == SELECT_DOCUMENT_REQUEST_CODE) {
            // A cancelled pick, or one with no data Uri, does nothing.
            if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                String path = copyToCache(data.getData());
                // A failed copy shows the chat_send_error_file_ext message instead of sending
                // anything.
                if (path == null) {
                    showError(getString(R.string.chat_send_error_file_ext));
                } else {
                    presenter.sendFile(path);
                }
            }
        } else {
            PhotoUtils.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    /**
     * Copies the content at uri into the app's cache folder and returns the copy's absolute path.
     * It returns null when the stream can't be opened or read. The file takes the provider's
     * display name, or "document" when there is none, and overwrites any earlier cache file of
     * that name.
     */
    private String copyToCache(Uri uri) {
        String name = "document";
        Cursor cursor = getContext().getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst() && !TextUtils.isEmpty(cursor.getString(0))) {
                // Only the last path part of the display name is kept, so "a/b/report.pdf" becomes
                // "report.pdf" and the file lands directly in the cache folder.
                name = new File(cursor.getString(0)).getName();
            }
            cursor.close();
        }
        // A name that getName leaves empty, such as for "/", or the folder names "." and "..",
        // cannot name a plain file, so it falls back to "document".
        if (name.isEmpty() || name.equals(".") || name.equals("..")) name = "document";
        File file = new File(getContext().getCacheDir(), name);
        // Try-with-resources closes both streams on every path, including the early null return
        // and an IOException.
        try (InputStream in = getContext().getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) return null;
            // Copies in 8 KB chunks. read returns -1 at the end of the stream, and only the bytes
            // actually read are written.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            return null;
        }
        return file.getAbsolutePath();
    }

    @Override
    public void startLoading() {
        // The smoke view covers the screen while loading.
        smoke.setVisibility(View.VISIBLE);
    }

    @Override
    public void finishLoading() {
        // Stops both indicators: the overlay shown by startLoading and the pull-to-refresh
        // spinner.
        smoke.setVisibility(View.GONE);
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void showMessages(List<ChatMessage> messages, boolean clear) {
        // Any earlier failure view is hidden and the list shown again.
        messageView.setVisibility(View.GONE);
        list.setVisibility(View.VISIBLE);
        adapter.setItems(messages, clear);
        // Scrolls to the last post; the empty check avoids scrolling to position -1.
        if (!adapter.isEmpty()) {
            list.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    @Override
    public void failedLoading(String message) {
        list.setVisibility(View.GONE);
        messageView.setVisibility(View.VISIBLE);
        // The failure view offers a retry that calls presenter.refresh, and the list stays hidden
        // until showMessages.
        messageView.bind(message, () -> presenter.refresh());
    }

    @Override
    public void showError(String message) {
        // Closing a dialog that is still showing keeps at most one error on screen.
        if (errorDialog != null && errorDialog.isShowing()) {
            errorDialog.dismiss();
        }
        errorDialog = new AlertDialog.Builder(getContext())
                .setTitle(R.string.app_name)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    @Override
    public void clearInput() {
        input.setText("");
    }
}
