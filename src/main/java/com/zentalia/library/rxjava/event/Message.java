package com.zentalia.library.rxjava.event;

/**
 * An event with a code and a payload, posted on RxBus (for example quote ticks under code 99).
 */
public class Message<T> {

    private final int code;
    private final T object;

    public Message(int code, T object) {
        this.code = code;
        this.object = object;
    }

    public int getCode() {
        return code;
    }

    public T getObject() {
        return object;
    }

    @Override
    public String toString() {
        return "Message{code=" + code + ", object=" + object + '}';
    }
}
