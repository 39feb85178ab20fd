/*
 * Builds and queries an in-memory list of lightning strikes. fromJson reads frames from the data
 * array, widens the overall start and end dates from each frame, and parses each frame's strikes
 * on its own thread, giving each kept strike a random start time inside its frame. A latch waits
 * for every frame, and then the list is sorted by start time. getLightningsForInterval scans that
 * list under its lock for strikes in a time window, and fromLocalAssets feeds a bundled sample
 * file through the same parser.
 */
package com.solvivik.morecast.globe.lightning;

import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.globe.globeutils.GlobeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONObject;

public class LightningDataSource {
    private static String LOCAL_DATA_PATH = "lightning/lightning_data_1hr_eu.json"; //used if sample data is needed
    /**
     * A local date-time without a zone, so parsing uses the device's default time zone.
     */
    private static String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
    /**
     * The parsing threads fill this list at the same time, so every add and every scan
     * synchronizes on it.
     */
    private ArrayList<Lightning> lightningData;
    private Date dataStartDate;
    private Date dataEndDate;

    public LightningDataSource()
    {
        lightningData = new ArrayList<Lightning>();
    }

    public ArrayList<Lightning> getLightningsForInterval(Date startTime, Date endTime)
    {
        //select all lightnings that fall within the interval of startTime and endTime and return them
        ArrayList<Lightning> lightingsBetweenStartAndEndDate = new ArrayList<Lightning>();

        // Linear scan with both ends inclusive, so a strike exactly at startTime or endTime is
        // returned; the result keeps the list's order.
        synchronized (lightningData)
        {
            for (int i =0; i<lightningData.size(); i++)
            {
                Lightning lightning = lightningData.get(i);
                Date date = lightning.getStartTime();
                if ((date.equals(startTime) || date.after(startTime)) && (date.equals(endTime) || date.before(endTime)))
                {
                    lightingsBetweenStartAndEndDate.add(lightningData.get(i));
                }
            }
        }
        return lightingsBetweenStartAndEndDate;
    }

    public static LightningDataSource fromJson(JSONObject lightningJson)
    {
        LightningDataSource lightningDataSource = new LightningDataSource();
        // A missing or non-array data field makes the result null rather than an empty source.
        JSONArray lightningArray = lightningJson.optJSONArray("data");

        if (lightningArray != null)
        {
            // One count per array entry. Each branch below counts down once, the threads in their
            // finally block, so await returns only after every frame has been handled.
            final CountDownLatch latch = new CountDownLatch(lightningArray.length());
            for (int i=0; i < lightningArray.length(); i++)
            {
                JSONObject lightningSetJson = lightningArray.optJSONObject(i);
                if (lightningSetJson != null)
                {
                    final String startTime = lightningSetJson.optString("starttime");
                    final String endTime = lightningSetJson.optString("endtime");
                    // A frame whose times fail to parse yields null dates, which updateDataTimes
                    // ignores.
                    lightningDataSource.updateDataTimes(dateFromString(startTime), dateFromString(endTime));
                    final JSONArray lightningsInFrame = lightningSetJson.optJSONArray("lightnings");
                    if (lightningsInFrame != null)
                    {
                        if (startTime != null && endTime != null)
                        {
                            final LightningDataSource source = lightningDataSource;
                            // One thread per frame; they all write into the same list under its
                            // lock.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                    for (int j=0; j < lightningsInFrame.length(); j++)
                                    {
                                        JSONObject singleLightningJson = lightningsInFrame.optJSONObject(j);
                                        if (singleLightningJson != null)
                                        {
                                            float longitude = (float)singleLightningJson.optDouble("lon");
                                            float latitude = (float)singleLightningJson.optDouble("lat");
                                            // optInt defaults to 0, which clampedIntensity maps to
                                            // negative infinity. That value fails the check below,
                                            // as does an intensity of 1 (log 0), and a negative
                                            // raw value (NaN).
                                            float intensity = source.clampedIntensity(singleLightningJson.optInt("intensity", 0));
                                            //skip lightnings without intensity
                                            if (intensity > 0) {
                                                //parse the frame's start and end time
                                                long startTimems = LightningDataSource.dateFromString(startTime).getTime();
                                                // If either frame time does not parse,
                                                // dateFromString returns null and getTime throws;
                                                // the catch below logs it and ends this frame's
                                                // loop.
                                                long endTimems = LightningDataSource.dateFromString(endTime).getTime();

                                                //random start time within the frame's interval
                                                long lightningStartTime = randomNumberBetween(startTimems, endTimems);

                                                //add the lightning to the data source
                                                synchronized (source.lightningData) {
                                                    source.lightningData.add(new Lightning(longitude, latitude, intensity, new Date(lightningStartTime)));
                                                }
                                            }
                                        }
                                    }
                                    } catch (RuntimeException e) {
                                        // A runtime error ends only this frame's loop; strikes
                                        // added before it stay in the list.
                                        Utils.logException(e);
                                    } finally {
                                        // Counted down even after an error, so the waiting thread
                                        // is not left blocked.
                                        latch.countDown();
                                    }
                                }
                            }).start();
                        }
                        else
                        {
                            latch.countDown();
                        }
                    }
                    else
                    {
                        latch.countDown();
                    }
                }
                else
                {
                    latch.countDown();
                }
            }

            try {
                // Blocks the calling thread until every frame has been handled.
                latch.await();
                // Sorting happens once all threads are done, so the complete list is ordered by
                // start time for later queries.
                Collections.sort(lightningDataSource.lightningData, new Comparator<Lightning>() {
                    @Override
                    public int compare(Lightning lhs, Lightning rhs) {
                        return lhs.getStartTime().compareTo(rhs.getStartTime());
                    }
                });
            } catch (InterruptedException e) {
                Utils.logException(e);
                // An interrupted wait discards the partial result.
                lightningDataSource = null;
            }
        }
        else
        {
            lightningDataSource = null;
        }
        return lightningDataSource;
    }

    public static LightningDataSource fromLocalAssets()
    {
        LightningDataSource lightningData = null;

        try
        {
            // Any read or JSON error is logged and yields null.
            lightningData = fromJson(new JSONObject(GlobeUtils.readAssetFile(LOCAL_DATA_PATH)));
        }
        catch (Exception e)
        {
            Utils.logException(e);
        }

        return lightningData;
    }

    private static Date dateFromString(String date)
    {
        Date outDate = null;
        // A new formatter on each call, because SimpleDateFormat is not thread-safe and this runs
        // on several parsing threads at once.
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH);
        try
        {
            // Unparseable text is logged and null is returned.
            outDate = sdf.parse(date);
        } catch (ParseException e) {
            Utils.logException(e);
        }
        return outDate;
    }

    public Date getDataStartDate()
    {
        return dataStartDate;
    }

    public Date getDataEndDate()
    {
        return dataEndDate;
    }

    /**
     * Keeps the earliest start and the latest end seen across frames: frames spanning 10 to 15 and
     * 5 to 10 give a range of 5 to 15.
     */
    private void updateDataTimes(Date startDate, Date endDate)
    {
        if (startDate != null && (dataStartDate == null || startDate.before(dataStartDate)))
        {
            dataStartDate = startDate;
        }

        if (endDate != null && (dataEndDate == null || dataEndDate.before(endDate)))
        {
            dataEndDate = endDate;
        }
    }

    /**
     * Log10 of the raw value divided by maxIntensity, with logs above it capped at 1.0: 10 gives
     * 0.5, 100 gives 1.0 and 1000 also gives 1.0.
     */
    private float clampedIntensity(int intensity) {
        double normalizedIntensity = Math.log10(intensity);
        return (float)((normalizedIntensity > Lightning.maxIntensity) ? 1.0 : (normalizedIntensity) / Lightning.maxIntensity);
    }

    private static String stringFromDate(Date date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);
        return dateFormat.format(date);
    }

    /**
     * Rounds a uniform fraction of the span and adds start, so the result lies between start and
     * end inclusive: start 1000 and end 3000 give 1000 to 3000.
     */
    public static long randomNumberBetween(long start, long end)
    {
        return Math.round(Math.random() * (end - start)) + start;
    }
    //DEBUG purposes only
    private void testSorting(ArrayList<Lightning> lightningArray)
    {
        boolean allDatesSorted = true;
        if (!lightningArray.isEmpty())
        {
            Date prevDate = lightningArray.get(0).getStartTime();
            for (int i=0; i < lightningArray.size(); i++)
            {
                if (allDatesSorted)
                {
                    if (lightningArray.get(i).getStartTime().after(prevDate) || lightningArray.get(i).getStartTime().equals(prevDate))
                    {
                        prevDate = lightningArray.get(i).getStartTime();
                    }
                    else
                    {
                        allDatesSorted = false;
                    }
                }
            }
        }
    }
}
