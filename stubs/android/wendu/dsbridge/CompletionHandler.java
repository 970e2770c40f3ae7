package wendu.dsbridge;

/**
 * Stand-in for the DSBridge JS-bridge callback: the three members this app calls.
 */
public interface CompletionHandler<T> {
    void complete(T retValue);

    void complete();

    void setProgressData(T value);
}
