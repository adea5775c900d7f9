/*
 * Declares reads, counts and inserts over itinerary and schedule change requests as abstract
 * methods for a subclass to implement, and adds two list methods built on the bulk loaders.
 */
package app.attendance.dao;

import androidx.lifecycle.LiveData;

import java.util.ArrayList;
import java.util.List;

import app.attendance.entry.ScheduleChangeRequest;
import app.attendance.entry.ShiftChangeRequest;
import app.timekeeping.model.ScheduleRequest;

public abstract class ItineraryScheduleDao {

    /**
     * Both bulk loaders feed the list methods below, which iterate the returned list directly, so
     * an implementation must return a list rather than null.
     */
    public abstract List<ScheduleChangeRequest> getAllItineraries();

    public abstract List<ShiftChangeRequest> getAllSchedules();

    // Each loaded item is given state 3 before the list is returned.
    public List<ScheduleChangeRequest> getItineraryList(){
        List<ScheduleChangeRequest> itineraries = new ArrayList<>();
        for(ScheduleChangeRequest sc: getAllItineraries()){
            sc.setState(3);
            itineraries.add(sc);
        }

        return itineraries;
    }
    /**
     * Works like getItineraryList for shift requests: it calls setState(3) on each loaded item and
     * returns a new list holding those same objects.
     */
    public List<ShiftChangeRequest> getScheduleList(){
        List<ShiftChangeRequest> schedules = new ArrayList<>();
        for(ShiftChangeRequest sc: getAllSchedules()){
            sc.setState(3);
            schedules.add(sc);
        }

        return schedules;
    }

    public abstract List<ScheduleRequest> getRequestsOn(String date);

    public abstract LiveData<List<ScheduleRequest>> observeRequests();

    public abstract ScheduleChangeRequest findItineraryById(long id);

    public abstract ShiftChangeRequest findScheduleById(long id);

    public abstract int countLeavesOn(String date);

    public abstract int countRequestsOn(String date);

    public abstract int countSchedulesBetween(String start, String end);

    public abstract int countPendingRequestsFrom(String date);

    public abstract int workHoursToSeconds(String workHours);

    public abstract void insertItinerary(ScheduleChangeRequest model);

    public abstract void insertSchedule(ShiftChangeRequest model);

    public abstract void insertItineraries(List<ScheduleChangeRequest> requests);

    public abstract void insertSchedules(List<ShiftChangeRequest> requests);

}
