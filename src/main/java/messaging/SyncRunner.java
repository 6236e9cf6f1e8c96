package messaging;

public final class SyncRunner {
  public static volatile int state;
}
