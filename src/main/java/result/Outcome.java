package result;

/**
 * The outcome of a call that can fail.
 */
public final class Outcome {

  /**
   * Keeps the throwable exactly as passed in.
   */
  public static final class Failure {
    public final Throwable exception;

    public Failure(Throwable exception) {
      this.exception = exception;
    }
  }
}
