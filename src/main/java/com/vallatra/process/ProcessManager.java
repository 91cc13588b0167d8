package com.vallatra.process;

import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

/**
 * Provides process control for the launch of many subprocesses,
 * each implemented as a subclass of AbstractProcess.
 * Each process manager instance runs subprocesses up to a limit
 * and keeps a waiting queue from which it pulls processes as
 * others finish.  Finished processes are kept so that the caller
 * can determine their disposition.  The caller can wait for
 * process completion, or poll at its leisure.
 */

public class ProcessManager
{
    public static final String LASTMODIFIEDDATE = "$Date:   10 Jun 2004 20:38:28  $";
	public static final String LASTMODIFIEDVERSION = "$Revision:   1.0.1.2  $";
	public static final String LASTMODIFIEDBY = "$Author:   pvcs  $";
	
    /**
     * A static logical clock shared by every manager, so keys are unique across instances and rise
     * by one per tick. Keys built from it give the wait and finish queues their order.
     */
    private static final class LogicalClock
    {
        private static long clock = 0;              /* logical clock */
        public static synchronized long tick()
        {
            return ++clock;
        }
    }
//-----------------------------------------------------------------------------

    // an interval timer that periodically updates the queues, moving
    // finished processes off the active queue and starting waiting ones.

    private Timer timer = null;
    private static class ProcessTimer extends TimerTask                                                                             
    {                                                                                                                               
        private final ProcessManager manager;                                                                                       
        private ProcessTimer(ProcessManager manager)                                                                                
        {                                                                                                                           
            this.manager = manager;                                                                                                 
        }                                                                                                                           
        public void run()                                                                                                           
        {                                                                                                                           
            manager.updateProcesses();                                                                                              
        }                                                                                                                           
    }                                                                                                                               
                                                                                                                                    
    /**
     * These counters mirror the sizes of waitq, activeq and finishq and change only inside
     * synchronized methods. atProcessLimit and getNumProcesses read tactive without the lock, so
     * they can return a stale value.
     */
    private int tlimit = 5;                                                                                                         
    private int tactive = 0;                                                                                                        
    private int twaiting = 0;                                                                                                       
    private int tfinished = 0;                                                                                                      
    private TreeMap waitq = new TreeMap();      // stored in start order.                                                           
    private Hashtable activeq = new Hashtable();// unordered                                                                        
    private TreeMap finishq = new TreeMap();    // stored in termination order.                                                     
    /**
     * A period of zero or less schedules no timer. The queues then never advance, and waiting
     * processes never start.
     */
    private long interval = 1000;               // timer period in milliseconds.                                                    
    boolean terminating = false;
//-----------------------------------------------------------------------------
    protected void finalize()
    {
        if(timer != null) timer.cancel();
    }
    public  ProcessManager()
    {
        // use default interval
        setTimer();
    }
//-----------------------------------------------------------------------------
    public  ProcessManager(long pollPeriod)
    {
        // use parms values for poll.

        interval = pollPeriod;
        setTimer();
    }
//-----------------------------------------------------------------------------
    public synchronized int setProcessLimit(int limit)
    {
        int oldlimit = tlimit;
        tlimit = limit;
        return oldlimit;
    }
//-----------------------------------------------------------------------------
    public synchronized long setSleepDuration(long miliSeconds)
    {
        long oldinterval = interval;
        interval = miliSeconds;
        if (timer != null) timer.cancel();
        timer = null;
        setTimer();
        return oldinterval;
    }
//-----------------------------------------------------------------------------
    public boolean atProcessLimit()
    {
        return(tactive >= tlimit);
    }
//-----------------------------------------------------------------------------
    public synchronized void addProcess(AbstractProcess proc)
    {
        // Ignored once shutDown has begun. A process starts at once if there is room; otherwise it
        // waits in tick order, which makes the wait queue first in, first out.
        if (terminating) return;
        // queue up process
        long started = LogicalClock.tick();
        if(tactive >= tlimit)
        {
            waitq.put(longString(started),proc);
            twaiting += 1;
            return;
        }
        activeq.put(longString(started),proc);
        proc.start();                            // start thread
        tactive += 1;
    }
//-----------------------------------------------------------------------------
    public int getNumProcesses()
    {
        return tactive;
    }
//-----------------------------------------------------------------------------
    // blocks until the number of active processes is below the limit
    public synchronized void checkProcesses()
    {
        // Woken by notifyAll in updateProcesses, so the timer must be running or this can block
        // forever.
        while (tactive >= tlimit)
        {
            try{wait();}
            catch(InterruptedException e){}
        }
    }
//-----------------------------------------------------------------------------
    // called by the timer: moves finished processes to the finish queue
    // and starts waiting processes while there is room.
    protected synchronized void updateProcesses()
    {
        Enumeration ea = null;
        AbstractProcess p = null;
        String k = null;
        int changed = 0;

        ea = activeq.keys();                    // scan active queue
        while (ea.hasMoreElements())
        {
            k = (String)ea.nextElement();
            p = (AbstractProcess)activeq.get(k);
            // Statuses 0 and 1 mean still running, and 2 to 4 mean finished. Any other status
            // leaves the process on the active queue.
            switch (p.getStatus())
            {
                case 0:
                case 1:
                    // not finished yet
                    // retried on the next tick if the process is not ready for it yet
                    if (terminating)
                    {
                        try { p.shutDown(); }
                        catch (RuntimeException e) {}
                    }
                    break;
                case 2:
                case 3:
                case 4:
                    {
                    // A fresh tick keeps the finish queue in the order processes were seen to
                    // finish.
                    long vt = LogicalClock.tick();
                    finishq.put(longString(vt),p);
                    tfinished += 1;
                    activeq.remove(k);
                    tactive -= 1;
                    changed += 1;
                    }
            }
        }

        // activate waiting processes
        ea = null;
        // room can be negative after the limit is lowered; the loop then starts nothing.
        int room = tlimit - tactive;
        for (int i=0;(i < room && twaiting > 0);i++)
        {
            changed += 1;
            k = (String)waitq.firstKey();
            p = (AbstractProcess)waitq.get(k);
            // During shutdown, waiting processes are still started, but they are told to shut down
            // first, or on a later tick once active if that is not yet possible.
            if (terminating)
            {
                try { p.shutDown(); }
                catch (RuntimeException e) {}
            }
            long vt = LogicalClock.tick();
            activeq.put(longString(vt),p);
            p.start();
            tactive += 1;
            waitq.remove(k);
            twaiting -= 1;
        }

        if (changed > 0)
        {
            // Wakes checkProcesses, hasMoreCompletedProcesses and shutDown.
            notifyAll();
        }
    }
//-----------------------------------------------------------------------------
    public synchronized boolean hasMoreCompletedProcesses()
    {
        // sleep until one is available
        while (tfinished < 1 && tactive > 0)
        {
            try{wait();}
            catch(InterruptedException e){}
        }
        return(tfinished > 0);
    }
//-----------------------------------------------------------------------------
    public synchronized AbstractProcess getNextCompletedProcess()
    {
        // Returns the earliest finished process first, or null when none are left.
        if (tfinished > 0)
        {
            String key = null;
            Object value = null;
            key = (String)finishq.firstKey();
            if (key != null)
            {
                value = finishq.get(key);
                finishq.remove(key);
                tfinished -= 1;
            }
            return (AbstractProcess)value;
        }
        return null;
    }
//-----------------------------------------------------------------------------
    public synchronized void showProcesses(PrintWriter pw)
    {
        Enumeration ea = null;
        AbstractProcess p = null;
        String k = null;

        ea = activeq.keys();                    // scan active queue
        while (ea.hasMoreElements())
        {
            k = (String)ea.nextElement();
            p = (AbstractProcess)activeq.get(k);
            pw.println("Process key " + k + " ID " + p.getProcessID() + " Status " + p.getStatus());
        }
    }
    /**
     * Blocks until no process is active. This depends on the timer, which moves finished processes
     * off the active queue.
     */
    public synchronized void shutDown()
    {
        // no new processes are accepted; active ones are told to shut down
        // by the timer, waiting ones as they move to active.
        terminating = true;
        while (tactive > 0)
        {
            try{wait();}
            catch(InterruptedException e){}
        }
        if (timer != null) timer.cancel();
    }
//-----------------------------------------------------------------------------
    private void setTimer()
    {
        if (interval > 0)
        {
            if (timer == null)
            {
                // A daemon timer, so it does not keep the JVM alive.
                timer = new Timer(true); // use milisecond timer and make it daemon thread.
            }
            timer.scheduleAtFixedRate(new ProcessTimer(this),interval,interval);
        }
    }
//-----------------------------------------------------------------------------
    // right-aligns the number in 20 characters so keys sort numerically
    private static String longString(long l)
    {
        String ws = "                    ";
        String ls = null;
        ls = Long.toString(l);
        int ll = ls.length();
        return(ws.substring(0,20-ll) + ls);
    }
//-----------------------------------------------------------------------------
}
