package net.drarinix.app.android.model.activity;

import com.google.inject.Inject;
import com.google.inject.Provider;

import java.io.IOException;
import java.io.Serializable;
import java.util.Date;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import net.drarinix.app.android.log.LoggerFactory;
import net.drarinix.app.android.model.Athlete;
import net.drarinix.app.android.model.Mark;
import net.drarinix.app.android.model.MutableMetadata;
import net.drarinix.app.android.model.Scan;
import net.drarinix.app.android.model.Snapshot;
import net.drarinix.app.android.model.Sportkind;
import net.drarinix.app.android.model.marks.user.LimitMark;
import net.drarinix.app.android.model.marks.user.ManualMark;
import net.drarinix.app.android.model.marks.user.MarkValues;
import net.drarinix.app.android.model.marks.user.SplitMark;
import net.drarinix.app.android.model.spectation.KeyfigureSpectator;
import net.drarinix.app.android.mvc.Controller;
import net.drarinix.app.android.mvc.ScanListener;
import net.drarinix.app.android.mvc.SnapshotListener;
import net.drarinix.app.android.mvc.SportEvent;
import net.drarinix.app.android.mvc.SportEventListener;
import net.drarinix.app.android.persistence.PersistenceManager;
import net.drarinix.app.android.persistence.PersistenceWriter;
import net.drarinix.app.android.service.Accumulator;
import net.drarinix.app.android.thread.Executor;
import net.drarinix.app.android.thread.TaskType;
import net.drarinix.app.android.util.ProductInfo;

import org.slf4j.Logger;

/***
 * An {@link RunningActivity} is the working implementation of an model.Activity.
 * All the metadata will be updated, and there are various chances to
 * insert some more data like Marks or Settings by the spectation-Framework.
 * 
 * Applications who need to operating on an model.Activity should get an
 * instance of {@link RunningActivity} and not of the more generic model.Activity,
 * which may have been already completed with all of it's data.  
 * 
 *
 */

//TODO Must be threadsave!!!
public final class RunningActivity {

	private static final Logger LOG = LoggerFactory.logger();

	/**
	 * Static injection must be done before any RunningActivity is constructed, since both
	 * constructors call get() on it.
	 */
	@Inject
	private static Provider<ProductInfo> productInfoProvider;

	/**
	 * A queue to pool pending events
	 */
	private BlockingQueue<Event> pendingEvents = new ArrayBlockingQueue<Event>(15); 
	
	/**
	 * Created lazily under the instance lock in getListenerDelegate, so one delegate exists per
	 * activity.
	 */
	private ListenerDelegate delegate = null;

	private final Sportkind kind;
	private final Athlete athlete;
	private final Date created;
	private final MutableMetadata metadata;
	
	/**
	 * Agent string put into every mark this activity creates.
	 */
	private final String CREATOR;
	/**
	 * The persister-object in the background-thread and it's connection to the 
	 * data persistence layer
	 */
	private final EventPersister persister;
	private final KeyfigureSpectator spectator;
	
	/**
	 * Create a new activity from scratch 
	 * 
	 * @param kind The kind of the activity
	 * @param athlete The athlete of the activity
	 * @throws IOException Thrown if persistence layer could not get initalized
	 */
	//TODO Decide, wether Athlete should be passed here or not
	public RunningActivity(Sportkind kind, Athlete athlete) throws IOException {
		this.kind = kind;
		this.athlete = athlete;
		this.metadata = new MutableMetadata();
		
		// TODO check why sportkind should be here AND in metadata-object, maybe metadata itself should be obsolete
		metadata.setSportkind(kind);
		this.created = new Date();
		// kind, athlete and metadata are assigned before this line because the writer is obtained
		// with this activity while it is still being constructed.
		this.persister = new EventPersister();
		
		// Schedules the first drain; from here on, queued events are written on a background
		// thread.
		persister.start();
		
		// TODO find out if we actually have to start a spectator in first place
		spectator = null;
		
		CREATOR = productInfoProvider.get().getAgentString();
	}
	
	/**
	 * Create a new activity with an already known creation-date.
	 * 
	 * @param kind The {@link Sportkind} of the activity
	 * @param athlete The {@link Athlete} which did/is going to do the activity
	 * @param created
	 * @throws IOException
	 */
	public RunningActivity(Sportkind kind, Athlete athlete, long created) throws IOException {
		this.kind = kind;
		this.athlete = athlete;
		this.created = new Date(created);
		this.metadata = new MutableMetadata(created);
		metadata.setSportkind(kind);
		this.spectator = null;
		// Keep the field assignments above this line for the same reason as in the other
		// constructor.
		this.persister = new EventPersister();
		persister.start();
		CREATOR = productInfoProvider.get().getAgentString();
	}
	
	/**
	 * Returns false when the event could not be queued in time; nothing is persisted then.
	 */
	public boolean signal(Signal signal, long when) {
		SignalEvent event = new SignalEvent(signal, when);
		return addEvent(event);
	}
	
	public boolean addMark(Mark mark) {
		MarkEvent event = new MarkEvent(mark);
		return addEvent(event);
	}
	
	public boolean addSnapshot(Snapshot snapshot) {
		SnapshotEvent event = new SnapshotEvent(snapshot);
		return addEvent(event);
	}
	
	private boolean addEvent(Event event) {
		boolean rval = false;
		try {
			// Waits up to 500 ms for room in the 15-slot queue. On timeout or interrupt it returns
			// false and the event is dropped.
			rval = pendingEvents.offer(event, 500, TimeUnit.MILLISECONDS);
		} catch (InterruptedException ex) {
			LOG.warn("Got interrupted while waiting to insert Event", ex);
		}
		
		return rval;
	}
	
	/**
	 * Finish the activity by asking the background persister to stop. Its listener delegate
	 * stops listening, so a later activity gets the requests alone.
	 * 
	 * The rval of finish() is actually the to-be-returned reference of getCreated()
	 * 
	 * @return A working reference (aka Created-Timestamp) to the activity 
	 */
	public long finish() {
		LOG.debug("finish() called");
		Controller.getInstance().removeEventListener(getListenerDelegate());
		Controller.getInstance().removeSnapshotListener(getListenerDelegate());
		persister.stop();
		// Creation time in milliseconds, the same value getCreated() holds.
		return created.getTime();
	}

	public Date getCreated() {
		LOG.debug("getCreated() called");
		return created;
	}
	

	public Sportkind getSportkind() {
		return metadata.getSportkind();
	}

	public Athlete getAthlete() {
		LOG.debug("getAthlete() called");
		return athlete;
	}
	
	/**
	 * Get an reference to the listener-delegate. The result is a serializable
	 * object, as we pass it into a listener-object.
	 * 
	 * @return the delegate
	 */
	public ListenerDelegate getListenerDelegate() {
		synchronized (this) {
			if (delegate == null)
				delegate = new ListenDelegate();
			return delegate;
		}
	}
	
	public MutableMetadata getMetadata() {
		return metadata;
	}
	
	@Override
	protected void finalize() throws Throwable {
		LOG.debug("finalize() called");
		super.finalize();
	}
	
	public String getCREATOR() {
		return CREATOR;
	}
	
	///// private Utility classes /////
	
	private final class EventPersister implements Callable<Void>, Serializable {
		
		private static final long serialVersionUID = 572303498742510277L;
		PersistenceWriter writer;

		EventPersister() throws IOException {
			// TODO Remove IOException !!!!!!!
			writer = PersistenceManager.getProvider().getWriter(RunningActivity.this);
		}
		
		public void start() {
			Executor.getInstance().submit(TaskType.BACKGROUND, this);
		}
		
		/**
		 * If the quit event is never queued, call() keeps rescheduling itself, so this waits twice
		 * as long as addEvent.
		 */
		public boolean stop() {
			boolean rval = false;
			try {
				rval = pendingEvents.offer(new InternalQuitEvent(), 1000, TimeUnit.MILLISECONDS);
			} catch (InterruptedException ex) {
				LOG.error("Interrupted while inserting Quit Event", ex);
			}
			
			return rval;
		}
		
		@Override
		public Void call() throws Exception {
			Event temp;
			while((temp = pendingEvents.poll()) != null) {
				
				// Returning here skips the reschedule and ends the persister. Events queued after
				// the quit event are never written.
				if (temp instanceof InternalQuitEvent) {
					return null;
				} else if (temp instanceof SignalEvent) {
					
					SignalEvent sgevent = (SignalEvent) temp;
					Signal sig = sgevent.getSignal();
					long when = sgevent.getWhen();
					LOG.debug("Signal Event: {}, When: {}", sig, when);
					// TODO Check return value (aka rollback)
					writer.addSignal(sig, when);
					
				} else if (temp instanceof SnapshotEvent) {
					
					SnapshotEvent snapevent =  (SnapshotEvent) temp;
					Snapshot snap = snapevent.getSnapshot();
					LOG.debug("Snapshot Event: {}", snap);
					writer.addSnapshot(snap);
					
				} else if (temp instanceof MarkEvent) {
	
					MarkEvent markevent = (MarkEvent) temp;
					Mark mark = markevent.getMark();
					LOG.debug("Mark Event: {}", mark);
					writer.addMark(mark);
				} else {
					// Unknown event types are logged and discarded.
					LOG.warn("Don't know about event of type " + temp.getClass().getName()); 
				}
			}
			// Take a look back in a while
			Executor.getInstance().submitWithDelay(TaskType.BACKGROUND, this, 500, TimeUnit.MILLISECONDS);
			
			return null;
		}
		
	}

	public static interface ListenerDelegate extends SnapshotListener, SportEventListener, ScanListener, Serializable {
		// Just a container-class
	}
	
	/**
	 * A delegate-class for all kind of listener -Interfaces, which
	 * can be only processed in a robust way if the activity
	 * is getting persisted to disk also.
	 *
	 */
	private final class ListenDelegate implements ListenerDelegate, Serializable {
		
		private static final long serialVersionUID = 6569296284857273423L;

		@Override
		public void onSnapshot(Snapshot snapshot) {
			// The boolean result is ignored, so a snapshot that cannot be queued is lost silently.
			RunningActivity.this.addSnapshot(snapshot);
		}

		@Override
		public void onScan(Scan data) {
			//Nothing
		}

		@Override
		public void onSportEvent(SportEvent event) {
			
			// One timestamp per request, used for the signal or mark it produces.
			long now = System.currentTimeMillis();
			
			switch(event.getType()) {
			case REQUEST_START:
				//Storing the Signal first, and then confirming the storage by sending 
				//the signal-notification-event
				if (RunningActivity.this.signal(Signal.START, now)) {
					// REPORT events confirm that the signal was queued, not that it was written.
					fireSportEvent(SportEvent.Type.REPORT_START);
				}
				break;
				
			case REQUEST_STOP:
				//Store the remaining (scans|snapshots) first, and then proceed to 
				//Save the STOP-Signal and inform the app about progress
				Accumulator accu = Accumulator.getInstance();
				// First, flush scan, so that it get's flushed into the snapshot
				accu.flushScan();
				// Queued before STOP, so by queue order the last snapshot is written ahead of the
				// stop signal.
				Snapshot last = accu.flushSnapshot();
				if (RunningActivity.this.addSnapshot(last)) {
					if (RunningActivity.this.signal(Signal.STOP, now)) {
						fireSportEvent(SportEvent.Type.REPORT_STOP);
					}
				} else {
					// If the snapshot cannot be queued, it is still published to listeners, but no
					// STOP signal is queued and REPORT_STOP is not fired.
					Controller.getInstance().fireSnapshotData(last);
				}
				break;

			case REQUEST_PAUSE:
				if (RunningActivity.this.signal(Signal.PAUSE, now)) {
					fireSportEvent(SportEvent.Type.REPORT_PAUSE);
				}
				break;
				
			case REQUEST_RESUME:
				if (RunningActivity.this.signal(Signal.RESUME, now)) {
					fireSportEvent(SportEvent.Type.REPORT_RESUME);
				}
				break;
			case REQUEST_MANUAL_MARK:

				Mark manualMark = new ManualMark(now, CREATOR);
				if (RunningActivity.this.addMark(manualMark)) {
					fireSportEvent(SportEvent.Type.REPORT_MANUAL_MARK);
				}
				break;
				
			case REPORT_AUTOMATIC_MARK:
				Mark autoMark;
				
				// An extra of type MarkValues yields a SplitMark, a LimitMark extra a LimitMark with
				// the same tag; any other extra, or none, yields a ManualMark.
				if (event.getExtra() instanceof MarkValues) {
					MarkValues ev = (MarkValues) event.getExtra();
					autoMark = new SplitMark(now, CREATOR, ev.getType(), ev.getRelation(), ev.getInterval());
				} else if (event.getExtra() instanceof LimitMark) {
					LimitMark ev = (LimitMark) event.getExtra();
					autoMark = new LimitMark(now, CREATOR, ev.getSemanticTag());
				} else {
					autoMark = new ManualMark(now, CREATOR);
				}
				
				// Automatic marks fire no REPORT event; a failure to queue one is only logged.
				if (!RunningActivity.this.addMark(autoMark)) {
					LOG.error("Automatic Mark could not be saved for processing");
				}
				break;
				
			default:
				// TODO What to do?
			}
		}
		
		
		
		private void fireSportEvent(SportEvent.Type type) {
			// The activity itself is the source of every event this delegate fires.
			SportEvent event = new SportEvent(RunningActivity.this, type);
			Controller.getInstance().fireSportEvent(event);
		}
		
		
	}

}
