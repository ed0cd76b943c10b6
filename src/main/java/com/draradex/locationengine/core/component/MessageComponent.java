/*
 * Components exchange events asynchronously: post wraps the caller, event and data in a
 * PooledMessage, reused from the pool or newly created, and hands it to this component's executor.
 * When the message runs it calls handleEvent, which routes to onParentEvent while a parent is
 * attached and to onUnhandledEvent otherwise, then clears the message and returns it to the pool.
 * attach records the parent and event name that notifyParent and forwardToParent post back to.
 * dispose shuts the executor down, disposes pooled messages, drops the pool and calls onReset,
 * after which post does nothing.
 */
package com.draradex.locationengine.core.component;

import com.draradex.locationengine.core.Disposable;
import com.draradex.locationengine.core.DetectionContext;
import com.draradex.locationengine.core.concurrent.SerialExecutor;

import java.util.Iterator;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public abstract class MessageComponent<T extends DetectionContext> implements Disposable {

    /**
     * Finished messages wait here for reuse by post; dispose sets it to null, and that null is
     * what stops both posting and re-pooling.
     */
    Queue<PooledMessage> messagePool = new ConcurrentLinkedQueue<PooledMessage>();

    protected MessageComponent parent;
    protected String eventName;
    T engine;

    SerialExecutor executor;

    public MessageComponent(T engine) {
        this.engine = engine;
        // The executor name is the runtime class name plus a suffix, e.g.
        // "...NetworkLocationDetector:messageQueueThreadPool".
        executor = engine.locationEngine.threadPools.createSerialExecutor(getClass().getName() + ":" + "messageQueueThreadPool");
    }

    @Override
    public final void dispose() {

        engine = null;

        if (executor != null) {
            executor.shutdown();
            executor = null;
        }

        if (messagePool != null) {

            // The drain holds the pool's lock while each pooled message is disposed and removed.
            synchronized (messagePool) {

                for (Iterator<PooledMessage> iterator = messagePool.iterator(); iterator.hasNext();) {
                    PooledMessage pooledMessage = iterator.next();
                    pooledMessage.dispose();
                    iterator.remove();
                }
            }

            messagePool = null;
        }

        parent = null;
        eventName = null;

        // onReset runs last, so subclasses see parent and eventName already null there.
        onReset();
    }

    protected final void attach(MessageComponent parent, String eventName) {
        this.parent = parent;
        this.eventName = eventName;
    }

    /**
     * When attached, the parent is passed as the caller and the real sender is dropped; only an
     * unattached component sees the original caller.
     */
    public void handleEvent(MessageComponent caller, String event, Object data) {
        if (parent != null) {
            onParentEvent(parent, event, data);
        }
        else {
            onUnhandledEvent(caller, event, data);
        }
    }

    protected abstract void onUnhandledEvent(MessageComponent caller, String event, Object data);

    protected abstract void onParentEvent(MessageComponent caller, String event, Object data);

    protected abstract void onReset();

    /**
     * The fields are copied to locals so a dispose on another thread cannot null them between the
     * check and their use.
     */
    public final synchronized void post(MessageComponent caller, String event, Object data) {

        final Queue<PooledMessage> localMessagePool = messagePool;
        final SerialExecutor localExecutor = executor;

        if (localMessagePool == null || localExecutor == null) {
            return;
        }

        final PooledMessage message;

        // Reuse a pooled message when one is waiting; otherwise allocate one owned by this
        // component.
        if (localMessagePool.peek() != null) {
            message = localMessagePool.remove();
        }
        else {
            message = new PooledMessage(this);
        }

        // The target field holds the sender, which run hands to handleEvent as the caller.
        message.target = caller;
        message.event = event;
        message.data = data;

        localExecutor.execute(message);
    }

    protected final void notifyParent() {
        postTo(parent, eventName, null);
    }

    protected final void forwardToParent(Object data) {
        postTo(parent, eventName, data);
    }

    /**
     * The receiving component's executor handles the event, with this component as caller; a null
     * target, as when unattached, posts nothing.
     */
    protected final void postTo(MessageComponent target, String event, Object data) {
        if (target != null) {
            target.post(this, event, data);
        }
    }

    /**
     * A reusable Runnable carrying one event to its owner's handleEvent.
     */
    static final class PooledMessage implements Disposable, Runnable {

        Object data;
        MessageComponent target;
        String event;

        MessageComponent owner;

        PooledMessage(MessageComponent owner) {
            this.owner = owner;
        }

        @Override
        public final void dispose() {
            owner = null;
            data = null;
            target = null;
            event = null;
        }

        @Override
        public final void run() {

            final MessageComponent owner = this.owner;
            final MessageComponent target = this.target;
            final String event = this.event;

            // A disposed or emptied message does nothing and is not put back in the pool.
            if (!(owner == null || target == null || event == null)) {

                owner.handleEvent(target, event, data);

                // The owner may have been disposed while handling the event
                final MessageComponent currentOwner = this.owner;
                final Queue<PooledMessage> messagePool = currentOwner != null ? currentOwner.messagePool : null;

                if (messagePool != null) {

                    // The payload is cleared before pooling so idle messages keep no references to
                    // event data.
                    this.target = null;
                    this.event = null;
                    this.data = null;

                    messagePool.add(this);
                }
            }
        }
    }
}
