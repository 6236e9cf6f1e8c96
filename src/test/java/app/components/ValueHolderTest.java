/*
 * Robolectric tests of ValueHolder, which takes many roles depending on what it is constructed
 * with: item collector, stale-file cleaner, connection callback, bundle wrapper, timing reporter,
 * registration decoder, task completer, flag reader, config reader and several small adapters.
 * Each test builds a holder over a stub, drives it, and checks what the stub recorded or the
 * holder's own state.
 */
package app.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ads.EventListener;
import ads.UriReporter;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.os.RemoteException;

import client.ApiClientState;
import client.ApiConnection;
import client.ConnectionListener;

import config.ConfigLoader;

import core.ContextModule;
import core.FileStore;
import core.LocalStore;
import core.Logs;

import gms.ConnectionStatus;
import gms.RemoteContexts;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import messaging.RegistrationClient;
import messaging.TaskQueue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import stats.StatsSession;

import tasks.PendingTask;

@RunWith(RobolectricTestRunner.class)
public class ValueHolderTest {
  /**
   * The Robolectric Application, shared by tests that need files, resources, a content resolver or
   * a package manager.
   */
  final Context context = RuntimeEnvironment.getApplication();
  /**
   * Stubs append here in call order, so a test can compare the whole sequence with List.equals.
   */
  final List<Object> calls = new ArrayList<>();

  @Test
  public void spreadsArraysCollectionsIterators() {
    // addItem must add one element, and spreadAll must flatten an array, a collection or an
    // iterator into the same target.
    ValueHolder holder = new ValueHolder(2);
    holder.addItem("a");
    holder.spreadAll(new Object[] {"b"});
    holder.spreadAll(List.of("c"));
    holder.spreadAll(List.of("d").iterator());
    // Compared with a List, so the target must keep insertion order: a, b, c, then d.
    assertEquals(List.of("a", "b", "c", "d"), holder.target);
    assertEquals(4, holder.size());
    // Anything that can't be spread, such as an Integer, must throw, with the class named in the
    // message.
    Exception e = assertThrows(UnsupportedOperationException.class, () -> holder.spreadAll(1));
    assertEquals("Don't know how to spread class java.lang.Integer", e.getMessage());
  }

  /**
   * Makes a folder named name under folder, creating parents as needed, and writes version into
   * its version file.
   */
  static File entry(File folder, String name, String version) throws IOException {
    File entry = new File(folder, name);
    entry.mkdirs();
    Files.writeString(new File(entry, "version").toPath(), version);
    return entry;
  }

  @Test
  public void deletesStaleFiles() throws IOException {
    File folder = new File(context.getFilesDir(), "store");
    File listed = entry(folder, "listed", "1");
    File current = entry(folder, "current", "3");
    File stale = entry(folder, "stale", "1");
    // A nested entry at the current version must not save its stale parent; the whole tree has to
    // go.
    entry(stale, "inner", "3");
    // With the source fixed at 3, listed must survive because its name is passed in, current
    // because its version is 3, and stale must be deleted because it has version 1 and isn't
    // listed.
    new ValueHolder(new FileStore(folder, () -> 3)).deleteStaleFiles(List.of("listed"));
    assertTrue(listed.exists() && current.exists());
    assertFalse(stale.exists());
  }

  @Test
  public void connectionCallbacks() {
    ConnectionListener callbacks = new ConnectionListener() {
      public void mergeExtras(Bundle hint) { calls.add(hint); }
      public void closeSession(int state, boolean reason) { calls.add("close " + state); }
      public void setResult(ConnectionStatus result) { calls.add(result); }
    };
    // The handler lambda records suspensions, so the split of closeSession calls between handler
    // and listener shows up in calls.
    ApiClientState state = new ApiClientState(cause -> calls.add("suspend " + cause), callbacks);
    ValueHolder holder = new ValueHolder(state, null);
    Bundle first = new Bundle();
    Bundle second = new Bundle();
    second.putString("k", "v");
    holder.mergeExtras(first);
    holder.mergeExtras(second);
    holder.mergeExtras(null);
    // Every mergeExtras passes on the first hint: later bundles, even null, are merged into it,
    // which is why first ends up with k=v and pendingResult becomes CONNECTED.
    assertEquals(List.of(first, first, first), calls);
    assertEquals("v", first.getString("k"));
    assertSame(ConnectionStatus.CONNECTED, state.pendingResult);

    holder.closeSession(1, false);
    holder.closeSession(2, false);
    // State 1 must reach the handler as a suspension and state 2 the listener as a close; after
    // both, the pending and current results are cleared.
    assertEquals(List.of("suspend 1", "close 2"), calls.subList(3, 5));
    assertTrue(state.pendingResult == null && state.connectionResult == null);

    // A non-zero code is a failure, which must reach setResult and become the pending result
    // unchanged.
    ConnectionStatus failure = new ConnectionStatus(7);
    holder.setResult(failure);
    assertSame(failure, calls.get(5));
    assertSame(failure, state.pendingResult);
  }

  @Test
  public void bundleKeysAndValues() {
    ValueHolder holder = new ValueHolder(16, null);
    holder.putString("s", "text");
    holder.putLong("l", 5L);
    assertEquals("text", holder.getString("s"));
    assertEquals(Long.valueOf(5), holder.getLong("l"));
    // Missing keys read as defaults: getInt gives 0 and getBoolean gives the default passed in.
    assertEquals(Integer.valueOf(0), holder.getInt("none"));
    assertTrue(holder.getBoolean("none", true));
    assertTrue(holder.containsKey("s") && !holder.containsKey("none"));
    // The cast requires this holder to be backed by a PersistableBundle holding the values put
    // above.
    assertEquals("text", ((PersistableBundle) holder.getBundle()).getString("s"));
  }

  @Test
  public void reportsTimings() {
    ValueHolder holder = new ValueHolder(new StatsSession(new StatsSession.Reporter() {
      // The stubs record only whether at least 50 elapsed, so the outcome doesn't depend on how
      // long the test itself takes.
      public void reportSuccess(int interval, long elapsed) { calls.add("ok " + interval + " " + (elapsed >= 50)); }
      public void reportFailure(int interval, long elapsed, Object a, Object b, Object c, String hash) {
        calls.add("fail " + interval + " " + (elapsed >= 50) + " " + hash);
      }
    }));
    // Starting 50 ms in the past makes the elapsed time at least 50; recordLatency must report a
    // success and recordEvent a failure carrying the hash.
    holder.recordLatency(1, System.currentTimeMillis() - 50);
    holder.recordEvent(2, System.currentTimeMillis() - 50, "h");
    assertEquals(List.of("ok 1 true", "fail 2 true h"), calls);
  }

  /**
   * Runs fetchRegistrationId on a task completed with the bundle and turns any thrown exception
   * into its simple class name and message, so outcomes compare as strings.
   */
  static Object registration(Bundle bundle) {
    try {
      return new ValueHolder((RegistrationClient) new RegistrationClient() {}).fetchRegistrationId(
          new PendingTask(bundle, null));
    } catch (Exception e) {
      return e.getClass().getSimpleName() + " " + e.getMessage();
    }
  }

  static Bundle bundle(String key, String value) {
    Bundle bundle = new Bundle();
    bundle.putString(key, value);
    return bundle;
  }

  @Test
  public void fetchesRegistrationId() {
    // registration_id and unregistered values must come back as they are; an error value must
    // become an IOException message, with RST surfacing as INSTANCE_ID_RESET; a null bundle or one
    // with none of these keys must give SERVICE_NOT_AVAILABLE.
    assertEquals("id", registration(bundle("registration_id", "id")));
    assertEquals("u", registration(bundle("unregistered", "u")));
    assertEquals("IOException INSTANCE_ID_RESET", registration(bundle("error", "RST")));
    assertEquals("IOException BAD", registration(bundle("error", "BAD")));
    assertEquals("IOException SERVICE_NOT_AVAILABLE", registration(null));
    assertEquals("IOException SERVICE_NOT_AVAILABLE", registration(bundle("other", "x")));
  }

  @Test
  public void completesItemWhateverTheOutcome() {
    TaskQueue.Item item = new TaskQueue.Item();
    // The task failed with an IOException, yet the item must still be marked completed.
    new ValueHolder(item).executeTask(new PendingTask(null, new IOException()));
    assertTrue(item.completed);
  }

  @Test
  public void readsRemoteFlags() throws Exception {
    // Before the remote package is installed, readFlag must give false rather than fail.
    assertFalse(new ValueHolder(context).readFlag("flag"));
    PackageInfo info = new PackageInfo();
    info.packageName = RemoteContexts.PACKAGE;
    info.applicationInfo = new ApplicationInfo();
    info.applicationInfo.packageName = RemoteContexts.PACKAGE;
    // Gives the installed package a data folder beside this app's, so its shared preferences can
    // be written.
    info.applicationInfo.dataDir = new File(context.getDataDir().getParentFile(), "remote").getPath();
    shadowOf(context.getPackageManager()).installPackage(info);
    // commit writes synchronously, so the flag is in that package's google_ads_flags preferences
    // before the holder reads it.
    RemoteContexts.get(context).getSharedPreferences("google_ads_flags", 0).edit().putBoolean("flag", true).commit();
    ValueHolder holder = new ValueHolder(context);
    assertTrue(holder.readFlag("flag"));
    // A key absent from those preferences must read as false.
    assertFalse(holder.readFlag("other"));
  }

  /** Answers one row a query parameter of the URI. */
  public static class Rows extends ContentProvider {
    public boolean onCreate() { return true; }
    /**
     * Each query parameter becomes one key/value row in the requested projection, so the URI
     * itself spells out the rows a test gets.
     */
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
      MatrixCursor cursor = new MatrixCursor(projection);
      for (String key : uri.getQueryParameterNames()) cursor.addRow(new Object[] {key, uri.getQueryParameter(key)});
      return cursor;
    }
    public String getType(Uri uri) { return null; }
    public Uri insert(Uri uri, ContentValues values) { return null; }
    public int delete(Uri uri, String selection, String[] args) { return 0; }
    public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
  }

  Object config(String uri) {
    return new ValueHolder(new ConfigLoader(context.getContentResolver(), Uri.parse(uri))).buildValue();
  }

  @Test
  public void readsConfigRows() {
    Robolectric.buildContentProvider(Rows.class).create("config");
    // Rows must become a key-to-value map, and both a query with no rows and one with no provider
    // must give an empty map.
    assertEquals(Map.of("a", "1", "b", "2"), config("content://config?a=1&b=2"));
    assertEquals(Map.of(), config("content://config"));
    assertEquals(Map.of(), config("content://missing"));
  }

  @Test
  public void smallJobs() {
    // A holder over a ContextModule must build a LocalStore around that same Context.
    assertSame(context, ((LocalStore) new ValueHolder(new ContextModule(context)).buildValue()).context);
    // isEnabled must follow ApiConnection.isConnected, true and false alike.
    assertTrue(new ValueHolder((ApiConnection) () -> true).isEnabled());
    assertFalse(new ValueHolder((ApiConnection) () -> false).isEnabled());
    EventListener listener = new EventListener() {};
    // calls::add receives the registration, so calls shows that registerListener passed the
    // listener through exactly once.
    new ValueHolder(calls::add).registerListener(listener);
    assertEquals(List.of(listener), calls);
    Bitmap bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
    // The drawable must wrap the very bitmap held, not a copy.
    assertSame(bitmap, new ValueHolder(context.getResources()).toDrawable(() -> bitmap, null).get().getBitmap());
    // Counts must add up in an AtomicLong target: 2 plus 3 gives 5.
    ValueHolder counter = new ValueHolder(18, null);
    counter.addCount(2);
    counter.addCount(3);
    assertEquals(5, ((AtomicLong) counter.target).get());
  }

  @Test
  public void reportsUris() {
    ValueHolder holder = new ValueHolder(new UriReporter() {
      public void reportUris(List<Uri> uris) { calls.add(uris); }
      // Throws after recording, so reportError must catch the RemoteException and log it instead
      // of failing.
      public void onError(String message) throws RemoteException {
        calls.add(message);
        throw new RemoteException();
      }
    });
    Uri uri = Uri.parse("https://example.org/a");
    // A single URI must arrive at reportUris as a one-element list.
    holder.sendUri(uri);
    holder.reportError(new Exception("msg"));
    // The error must reach onError as "Internal error: " followed by its message.
    assertEquals(Arrays.asList(List.of(uri), "Internal error: msg"), calls);
    // The first log under the tag must carry the RemoteException that onError threw.
    assertTrue(ShadowLog.getLogsForTag(Logs.TAG).get(0).throwable instanceof RemoteException);
  }
}
