/*
 * Hands a bound service's binder from the connection callback to a waiting caller:
 * onServiceConnected puts it on an unbounded blocking queue, and takeBinder blocks on that queue
 * until a binder arrives. Each instance allows one takeBinder call.
 */
package sdk.deviceinfo;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class BinderWaiter implements ServiceConnection
{
    public boolean taken = false;
    public final BlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<IBinder>();

    // Blocks until the service is connected; may only be called once.
    public IBinder takeBinder() throws InterruptedException
    {
        if(taken)
            throw new IllegalStateException();
        // The flag is set before blocking, so a wait that is interrupted still uses up the single
        // allowed call.
        taken = true;
        IBinder binder = binderQueue.take();
        return binder;
    }

    @Override
    public void onServiceConnected(ComponentName componentname, IBinder service)
    {
        try
        {
            // If this put is interrupted, the binder is not queued and takeBinder keeps waiting.
            binderQueue.put(service);
        }
        catch (InterruptedException ignore)
        {
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name)
    {
    }
}
