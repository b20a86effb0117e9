/*
 * Feeds a list in which each row charts the history of one pillar. The constructor copies the
 * map's keys into an array, so a row position maps to a key in the map's iteration order, and
 * getItem and getView both look a position up through that array. getView inflates a row and
 * labels it with the pillar's upper-cased short name. It then sets the chart's vertical range from
 * the values and, when there are at least two values, colors the trend arrow, latest-value label
 * and line by the sign of the last change.
 */
package com.seltera.beaconforce.presentation.dashboard

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.dashboard.AmountInCents
import app.support.AppConstants
import com.seltera.beaconforce.R
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import java.util.Locale
import kotlin.math.max
import kotlin.math.min

class HistoricalAdapter(
        private val context: Context,
        dataSource: Map<String, ArrayList<AmountInCents>> // Key: pillar identifier
) : BaseAdapter() {
    private val dataByKey: Map<String, ArrayList<AmountInCents>> = dataSource
    private val inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    /**
     * Built once from the map passed in, so positions 0 to size-1 index these keys. getCount uses
     * the map size, which equals this array's length.
     */
    val keys: Array<String> = dataSource.keys.toTypedArray()

    override fun getCount(): Int {
        return dataByKey.size
    }

    override fun getItem(position: Int): Any {
        // Returns the value list for the key at this position; the !! holds because every key in
        // the array came from this same map.
        return dataByKey[keys[position]]!!
    }

    override fun getItemId(position: Int): Long {
        // The position doubles as the id, so an id only keeps pointing at the same pillar while
        // the key order stays the same.
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // Inflates a fresh row on every call, passing the parent so layout params apply without
        // attaching the row to it.
        val view = inflater.inflate(R.layout.pillar_history_list_item, parent, false)
        val pillar = keys[position]
        view.findViewById<TextView>(R.id.txtNameLabel)?.apply {
            // Locale.ROOT keeps the upper-casing independent of the device language.
            text = AppConstants.INSTANCE.pillarShortName(this@HistoricalAdapter.context, pillar).toUpperCase(Locale.ROOT)
        }
        val values = dataByKey[pillar]
        if (null != values) {
            // The vertical range pads the lowest and highest score by 5 and clamps it to 0..100;
            // for scores 40, 72 and 98 this gives 35 to 100. Each list needs at least one entry
            // here, since the !! throws when minByOrNull finds nothing.
            val minCentScore = max(0f, values.minByOrNull { it.cents }!!.cents.toFloat() - 5f)
            val maxCentScore = min(100f, values.maxByOrNull { it.cents }!!.cents.toFloat() + 5f)
            // Disable all formattings from the chart.
            view.findViewById<LineChart>(R.id.lineChartView)?.apply {
                description?.text = ""
                setNoDataText("")
                setNoDataTextColor(Color.YELLOW)
                legend.isEnabled = false
                isDoubleTapToZoomEnabled = false
                setPinchZoom(false)
                isScaleXEnabled = false
                isScaleYEnabled = false
                axisLeft.isEnabled = false
                axisRight.isEnabled = false
                xAxis.apply {
                    setDrawLabels(false)
                    setDrawGridLines(false)
                    setDrawAxisLine(false)
                }
                // The left axis stays hidden, but its bounds still set the visible range because
                // the data set is bound to the left axis below.
                axisLeft.apply {
                    axisMinimum = minCentScore
                    axisMaximum = maxCentScore
                    granularity = 5f
                    setDrawGridLines(false)
                }
                setTouchEnabled(false)
            }

            val last = values.last()
            val arrow = view.findViewById<ImageView>(R.id.imgArrow)
            // The trend arrow, value label and line need at least two values
            if (values.size > 1 && arrow != null) {
                // Only the last two values decide the trend. For 60 followed by 55 the difference
                // is -5, so the row turns strawberry with a down arrow turned -45 degrees; a
                // difference of 0 gives gray and an unrotated right arrow.
                val first = values[values.size - 2]
                val difference = last.cents.toFloat() - first.cents.toFloat()
                // Chosen in the branch below and then reused for the value label, the line fill
                // and the line color, so all three match the arrow.
                var color = 0
                arrow.also {
                    var drawable: Drawable? = null
                    if (difference > 0) {
                        color = context.resources.getColor(R.color.brightGreen)
                        drawable = ContextCompat.getDrawable(context, R.drawable.arrow_up)
                        it.rotation = 45f
                    } else if (difference < 0) {
                        color = context.resources.getColor(R.color.strawberry)
                        drawable = ContextCompat.getDrawable(context, R.drawable.arrow_down)
                        it.rotation = -45f
                    } else {
                        color = context.resources.getColor(R.color.lightGray)
                        drawable = ContextCompat.getDrawable(context, R.drawable.arrow_right)
                    }
                    it.setImageDrawable(drawable)
                }
                view.findViewById<TextView>(R.id.txtValueLabel)?.also {
                    it.text = String.format("%.0f", last.cents)
                    it.setTextColor(color)
                }
                // Render all values on the line graph
                val dataSet = arrayListOf<Entry>().apply {
                    // X is the list index and Y the score, so the oldest value sits at the left.
                    values.forEachIndexed { index, centScore ->
                        add(Entry(index.toFloat(), centScore.cents.toFloat()))
                    }
                }
                val lineDataSet = LineDataSet(dataSet, null).apply {
                    axisDependency = YAxis.AxisDependency.LEFT
                    setDrawCircles(false)
                    fillColor = color
                    lineWidth = 2f
                    isHighlightEnabled = false
                    setDrawValues(false)
                    setColors(color)
                }
                // Plot the data on the chart
                with(view) {
                    findViewById<LineChart>(R.id.lineChartView)?.apply {
                        // Data is only set in the two-value branch, so a single-value row keeps an
                        // empty chart with blank no-data text.
                        data = LineData(lineDataSet)
                        invalidate()
                    }
                }
            }
        }
        return view
    }

}
