/*
 * Draws a month as a 6-row, 7-column grid of day numbers on a custom View, turns taps into dates,
 * and keeps either a single date or a start-end range selected. onMeasure fixes the size, onLayout
 * builds CalendarLayout's sizes and paints, and onDraw refills dayNumbers through computeMonthDays
 * before painting each cell's circles and text. onTouch passes the lift point to handleTouchAt,
 * updates the selection, notifies the DateSelectListener and redraws. One Calendar is shared by
 * most methods, so each resets it with setTime before reading it. Cells are indexed 0 to 41 row by
 * row, and column 0 holds Sunday.
 */
package com.dordevel.yizhe.view.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.dordevel.yizhe.util.DisplayUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class CalendarView extends View implements View.OnTouchListener {
    private Context context;
    private Calendar calendar;
    private Date initDate; // 初始日期

    private Date currentDate; // 当前操作的日期
    private Date clickedDate; // 上次点击的日期
    private Date selectedStartDate; // 选择的开始日期
    private Date selectedEndDate; // 选择的结束日期
    /**
     * Set by computeMonthDays to the dates in cell 0 and cell 41; drawSelectionRange uses them to
     * skip a range lying wholly outside the grid.
     */
    private Date monthFirstDate; // 日历显示的第一天
    private Date monthLastDate; // 日历显示的最后一天

    private int[] dayNumbers = new int[42]; // 日历显示数
    /**
     * firstDayOffset plus the month's length; e.g. offset 3 and 30 days give 33, so cells 33 to 41
     * show next month's days.
     */
    private int monthEndIndex; // 当前月最后一天的下一个索引
    private int selectedIndex; // 当前选择日期在显示数中的索引
    /**
     * Ranges from 1 to 7: a month whose first day is a Sunday gets 7, so at least one
     * previous-month cell always shows.
     */
    private int firstDayOffset; // 当前月第一天的索引

    /**
     * Used only in multi-select mode: false means the next tap completes a range against the
     * current anchor, true means the next tap sets a new anchor.
     */
    private boolean rangePending = false;

    private boolean isSelectMore = false; // 是否多选日期
    private ArrayList<Integer> markedIndexes = new ArrayList<>(); // 被标记的日期索引
    private ArrayList<String> markedDates = new ArrayList<>(); // 被标记的日期

    private boolean needsTodayReset = true; // 是否需要按设置的日期重置选择位置
    /**
     * Set in onDraw; -1 unless the displayed month is the system clock's month, otherwise the cell
     * holding today.
     */
    private int todayIndex = -1;

    private DateSelectListener listener;

    private CalendarLayout layout;

    /**
     * 1, 2 or 3 for a tap in the previous, current or next month's cells, and one more when
     * single-select moves a first-of-month tap forward.
     */
    private int selectionType;
    /**
     * Strings in markedDates must use this exact pattern, or computeMonthDays will not match them.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy:MM:dd");

    /**
     * Called from onTouch after a tap on a cell; in single-select mode startDate, endDate and
     * clickedDate are the same date.
     */
    public interface DateSelectListener {
        void onDateSelected(Date startDate, Date endDate, Date clickedDate,
                            int rowNumber, int selectionType);
    }

    public CalendarView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public CalendarView(Context context, AttributeSet attris) {
        super(context, attris);
        this.context = context;
        init();
    }

    private void init() {
        // Every date starts at the same instant, so the first draw selects today's cell through
        // needsTodayReset and the range is that one day.
        initDate = currentDate = clickedDate = selectedEndDate = selectedStartDate = new Date();
        calendar = Calendar.getInstance();
        calendar.setTime(currentDate);

        layout = new CalendarLayout();
        // density is read later by computeLayout to size the grid stroke.
        layout.density = getResources().getDisplayMetrics().density;
        setBackgroundColor(layout.whiteColor);

        setOnTouchListener(this);
    }

    private void handleTouchAt(float x, float y) {
        // Taps below the sixth row are ignored; the mapping is (row - 1) * 7 +
        // column - 2. selectedIndex is therefore one less than the grid cell that was hit: row 1,
        // column 3 gives 1, which reads dayNumbers[2]. Every reader of selectedIndex must add 1 to
        // get the cell.
        if (y > layout.topOffset && y < (layout.cellHeight * 6)) {
            // 计算点击的格子横向索引号
            int xColumn = (int) (Math.floor(x / layout.cellWidth) + 1);
            // 计算点击的格子纵向索引号
            int yColumn = (int) (Math.floor((y - layout.topOffset) / layout.cellHeight) + 1);
            // 将格子坐标系转换成线性布局
            selectedIndex = (yColumn - 1) * 7 + xColumn - 2;
            Log.d("anCalendar", "downIndex:" + selectedIndex);
            // The shared calendar is reset to the displayed month before being moved to the month
            // of the tapped cell.
            calendar.setTime(currentDate);
            if (isPreviousMonth(selectedIndex)) {
                calendar.add(Calendar.MONTH, -1);
            } else if (isNextMonth(selectedIndex)) {
                calendar.add(Calendar.MONTH, 1);
            }
            // The +1 turns selectedIndex back into the cell; e.g. the top-left cell gives -1,
            // which isPreviousMonth accepts, and reads dayNumbers[0].
            calendar.set(Calendar.DATE, dayNumbers[selectedIndex + 1]);
            clickedDate = calendar.getTime();
        } else {
            clickedDate = null;
        }

        invalidate();
    }

    /**
     * 查找选择的范围分别位于那个格子中
     *
     * @param fromIndex 开始寻找的位置
     * @param toIndex   停止寻找的位置
     * @param tempCal   存放中间日期的日历
     * @param section   保存寻找结构的数组
     */
    private void findSectionIndexes(int fromIndex, int toIndex, Calendar tempCal,
                                    int[] section) {
        // tempCal must already be in the month these cells belong to, since only the day is set.
        // compareTo needs equal milliseconds, so a match relies on the selected dates carrying
        // currentDate's time of day, as dates built by handleTouchAt and setCalendarData do.
        for (int i = fromIndex; i < toIndex; i++) {
            tempCal.set(Calendar.DATE, dayNumbers[i]);
            Date date = tempCal.getTime();
            if (date.compareTo(selectedStartDate) == 0) {
                section[0] = i;
            }
            if (date.compareTo(selectedEndDate) == 0) {
                section[1] = i;
                break; // 后面的日期和这个比较没有多大必要
            }
        }
    }

    /**
     * 计算选择的范围
     *
     * @param canvas
     */
    private void drawSelectionRange(Canvas canvas) {
        // Returns when the range ends before cell 0's date or starts after cell 41's, leaving
        // nothing of it on screen.
        if (selectedEndDate.before(monthFirstDate)
                || selectedStartDate.after(monthLastDate)) {
            return;
        }

        // -1 means not found; each later block is searched only while the end date is still
        // missing, since findSectionIndexes stops at the end date.
        int[] section = new int[]{-1, -1};
        // 寻找选择的范围分别位于那个格子中
        calendar.setTime(currentDate);
        calendar.add(Calendar.MONTH, -1); // 判断是否属于上一个月
        findSectionIndexes(0, firstDayOffset, calendar, section);

        if (section[1] == -1) { // 判断是否属于本月
            calendar.setTime(currentDate);
            findSectionIndexes(firstDayOffset, this.monthEndIndex, calendar,
                    section);
        }

        if (section[1] == -1) { // 判断是否属于下一个月
            calendar.setTime(currentDate);
            calendar.add(Calendar.MONTH, 1);
            findSectionIndexes(this.monthEndIndex, 42, calendar, section);
        }

        if (section[0] == -1) {
            section[0] = 0; // 选择的起始日期位于之前的月，在该月中的范围应该从0开始
        }

        if (section[1] == -1) {
            section[1] = 41; // 选择的结束日期位于较后的月，在该月中的范围应该以工作日历的末尾为结束
        }

        for (int i = section[0]; i <= section[1]; i++) {
        }
    }

    /**
     * <p/>
     * 绘制日历中一个格子与之相关的图形
     *
     * @param canvas
     * @param index   格子的索引
     * @param bgColor 背景颜色
     * @param str     要绘制的文字内容
     */
    private void drawCellHighlight(Canvas canvas, int index, int bgColor,
                                   String str) {
        // Placement comes from the same text metrics drawCellText uses, so each circle centres on
        // the digits of its cell.
        int col = getColumn(index);
        int row = getRow(index);

        layout.selectPaint.setColor(bgColor);
        Rect rect2 = new Rect();

        // 确定当前文字需要的宽度和高度
        layout.cellPaint.getTextBounds(str, 0, str.length(), rect2);
        float itemHeight = rect2.bottom - rect2.top;
        float itemWidth = rect2.right - rect2.left;

        Paint.FontMetrics fontMetrics = layout.cellPaint.getFontMetrics();
        // 算出文字高度
        float fontTotalHeight = fontMetrics.bottom - fontMetrics.top;
        float offY = fontMetrics.bottom - (fontTotalHeight - itemHeight) / 2;
        float newY = (itemHeight / 2) - offY;

        System.out.println("with:" + itemWidth + "right" + rect2.right + "wi" + rect2.width() + "left" + rect2.left);

        // 确定要画圆的圆心坐标
        float x2 = (row - 1) * layout.cellHeight + itemHeight + (layout.cellHeight - itemHeight) / 2;
        float y2 = (float) (col - 1) * layout.cellWidth + ((layout.cellWidth - layout.cellPaint.measureText(str)) / 2);
        // With topOffset 0, a cellHeight of 100 and a strokeWidth of 1 this gives (0 + 100 + 1) /
        // 2.5 = 40.4.
        float cicleRadius = (layout.topOffset + layout.cellHeight + layout.strokeWidth) / 2.5f;

        // 高亮显示选择的日期
        layout.selectPaint.setStyle(Paint.Style.FILL);
        layout.selectPaint.setStrokeWidth(2);
        layout.selectPaint.setAntiAlias(true);
        // True only for the tapped cell, because selectedIndex is one less than that cell's index.
        if (index - 1 == selectedIndex) {
            // Later circles are painted over earlier ones, so larger rings drawn first show as
            // outer bands: a selected, marked cell that is also today ends with a #2e7486 centre,
            // a 4 dp #ffc052 band and a 4 dp #ff5f3c band outside that.
            if (markedIndexes.contains(index) && todayIndex != -1 && todayIndex == index) {
                layout.selectPaint.setStyle(Paint.Style.FILL);

                layout.selectPaint.setColor(Color.parseColor("#ff5f3c"));
                canvas.drawCircle(itemWidth / 2 + y2 + rect2.left, x2 - newY, DisplayUtil.dpToPx(8, context) + cicleRadius,
                        layout.selectPaint);
            } else if (!markedIndexes.contains(index) && (todayIndex == -1 || todayIndex != index)) {
                layout.selectPaint.setStyle(Paint.Style.FILL);
            } else {
                layout.selectPaint.setStyle(Paint.Style.FILL);

                layout.selectPaint.setColor(Color.parseColor("#ff5f3c"));
                canvas.drawCircle(itemWidth / 2 + y2 + rect2.left, x2 - newY, DisplayUtil.dpToPx(4, context) + cicleRadius,
                        layout.selectPaint);
            }
            // 画圈选择的日期
            layout.selectPaint.setColor(Color.parseColor("#ff5f3c"));
            canvas.drawCircle(itemWidth / 2 + y2 + rect2.left, x2 - newY, cicleRadius,
                    layout.selectPaint);
        }
        // Marked cells get a #ffc052 fill over any selection circle, plus a wider ring when the
        // cell is also today.
        if (markedIndexes.contains(index)) {
            // 如果标记的日期是今天
            if (todayIndex != -1 && todayIndex == index) {
                layout.selectPaint.setColor(Color.parseColor("#ffc052"));
                canvas.drawCircle(itemWidth / 2 + y2 + rect2.left, x2 - newY, DisplayUtil.dpToPx(4, context) + cicleRadius,
                        layout.selectPaint);
            } else {
                layout.selectPaint.setColor(Color.parseColor("#ffc052"));
            }
            canvas.drawCircle(itemWidth / 2 + y2 + rect2.left, x2 - newY, cicleRadius,
                    layout.selectPaint);
        }
        // Drawn last, so today's #2e7486 fill stays on top of the selection and marked colours.
        if (todayIndex != -1 && todayIndex == index) {
            layout.selectPaint.setColor(Color.parseColor("#2e7486"));
            canvas.drawCircle(itemWidth / 2 + y2 + rect2.left, x2 - newY, cicleRadius,
                    layout.selectPaint);
        }
    }

    private void drawCellText(Canvas canvas, int index, String str,
                              int fontColor) {
        int col = getColumn(index);
        int row = getRow(index);
        layout.cellPaint.setColor(fontColor);

        Rect rect2 = new Rect();
        layout.cellPaint.getTextBounds(str, 0, str.length(), rect2);
        float itemHeight = rect2.bottom - rect2.top;

        float x2 = (row - 1) * layout.cellHeight + itemHeight + (layout.cellHeight - itemHeight) / 2;
        float y2 = (float) (col - 1) * layout.cellWidth + ((layout.cellWidth - layout.cellPaint.measureText(str)) / 2);
        // The circles are painted before the text so the digits stay visible on top of them.
        drawCellHighlight(canvas, index, fontColor, str);
        canvas.drawText(str, y2, x2, layout.cellPaint);
    }

    /**
     * 判断日历中的某一天是否属于上个月
     */
    private boolean isPreviousMonth(int index) {
        return (index < firstDayOffset);
    }

    /**
     * 计算当前月在日历中显示的各日期及被标记的日期索引
     */
    private void computeMonthDays() {
        // 设置当前年月
        calendar.setTime(currentDate);
        calendar.set(Calendar.DATE, 1);

        // 星期从1（周日）开始，日期从1开始。
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        Log.d("anCalendar", "day in week:" + day);

        // Sunday (1) is mapped to 8 so the first day lands at index 1 to 7; e.g. a Wednesday (4)
        // gives index 3.
        int firstDayIndex = (day == 1 ? 8 : day) - 1;
        // 根据当前日期记录firstDayIndex(当前月第一天索引)
        firstDayOffset = firstDayIndex;
        // 设置显示数值数组dayNumbers的firstDayIndex位置为1
        dayNumbers[firstDayIndex] = 1;

        if (firstDayIndex > 0) {
            // 从当前月第一天向前遍历
            calendar.set(Calendar.DATE, 0);
            int firstDayOfPreviousMonth = calendar.get(Calendar.DATE);
            int startDay = firstDayOfPreviousMonth;
            // Fills backwards from the cell before the first; e.g. offset 3 after a 30-day month
            // gives cells 0 to 2 the values 28, 29 and 30.
            for (int i = firstDayIndex - 1; i >= 0; i--) {
                dayNumbers[i] = startDay;
                startDay -= 1;
            }
            // The calendar is still in the previous month here, so this gives the date of cell 0.
            calendar.set(Calendar.DATE, dayNumbers[0]);
        }
        monthFirstDate = calendar.getTime();
        // 设置当前日期-计算当前月
        calendar.setTime(currentDate);
        // Next month's day 0 is this month's last day, whose number is the month's length.
        calendar.add(Calendar.MONTH, 1);
        // 设置日期为当前月最后一天
        calendar.set(Calendar.DATE, 0);
        int lastDay = calendar.get(Calendar.DATE);

        // 设置显示数值数组dayNumbers
        for (int i = 1; i < lastDay; i++) {
            // The first day's cell already holds 1, so the loop writes days 2 through lastDay.
            dayNumbers[firstDayIndex + i] = i + 1;
        }

        // 记录当前月最后一个文字格子的下一个索引号
        monthEndIndex = firstDayIndex + lastDay;
        // Cells after the month restart at 1; e.g. monthEndIndex 33 gives cells 33 to 41 the
        // values 1 to 9.
        for (int i = firstDayIndex + lastDay; i < 42; i++) {
            dayNumbers[i] = i - (firstDayIndex + lastDay) + 1;
        }
        // With an offset of at most 7 and a month of at most 31 days this stays below 42, so the
        // calendar steps into next month before day dayNumbers[41] is set.
        if (monthEndIndex < 42) {
            calendar.add(Calendar.DATE, 1);
        }
        // 设置日历显示的最后一天
        calendar.set(Calendar.DATE, dayNumbers[41]);
        monthLastDate = calendar.getTime();

        // 记录被标记的日期索引
        markedIndexes.clear();
        Calendar markedCalendar = Calendar.getInstance();
        markedCalendar.setTime(monthFirstDate);
        // Starts one day early so the first add in the loop lands on cell 0; only year, month and
        // day are formatted, so the time of day does not matter.
        markedCalendar.add(Calendar.DATE, -1);
        for (int i = 0; i <= 41; i++) {
            markedCalendar.add(Calendar.DATE, 1);
            String str = dateFormat.format(markedCalendar.getTime());
            if (markedDates.contains(str)) {
                markedIndexes.add(Integer.valueOf(i));
            }
        }
    }

    /**
     * 判断日历中的某一天是否属于下个月
     */
    private boolean isNextMonth(int index) {
        return (index >= this.monthEndIndex);
    }

    /**
     * 将线性布局中的格子索引转换成格子坐标系中的列号
     */
    private int getColumn(int index) {
        // Both helpers are 1-based; e.g. index 15 gives column 2 and row 3.
        return index % 7 + 1;
    }

    /**
     * 将线性布局中的格子索引转换成格子坐标系中的行号
     */
    private int getRow(int index) {
        return index / 7 + 1;
    }

    public void getCalendatData() {
        calendar.getTime();
    }

    public Date getSelectedEndDate() {
        return selectedEndDate;
    }

    public Date getSelectedStartDate() {
        return selectedStartDate;
    }

    /**
     * 获取当前年月
     *
     * @return 格式为“年-月”的字符串
     */
    public String getYearAndmonth() {
        calendar.setTime(currentDate);
        // Calendar.MONTH counts from 0, hence the +1; the month is not zero-padded, so March gives
        // year-3.
        int month = calendar.get(Calendar.MONTH) + 1;
        int year = calendar.get(Calendar.YEAR);
        return (year + "-" + month);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 计算绘制周文字的起始Y坐标
        float start_y = (float) (layout.topOffset + layout.weekRowHeight
                * (3.0 / 4.0));

        for (int i = 0; i < layout.weekDayNames.length; i++) {
            // 计算绘制每日的起始X坐标
            float start_x = i * layout.cellWidth + (layout.cellWidth - layout.weekPaint
                    .measureText(layout.weekDayNames[i])) / 2;
        }
        // Must run first: firstDayOffset, monthEndIndex and markedIndexes used below all come from
        // it.
        computeMonthDays(); // 显示当前月
        drawSelectionRange(canvas);

        calendar.setTime(currentDate);
        int currentDateNumber = calendar.get(Calendar.DATE);
        // E.g. offset 3 and the 10th give cell 12, so selectedIndex becomes 11 under the minus-one
        // convention.
        int currentDateIndex = firstDayOffset + currentDateNumber - 1;
        // Cleared at once so that later redraws keep the tapped cell instead of returning to
        // currentDate.
        if (needsTodayReset) {
            selectedIndex = currentDateIndex - 1;
            needsTodayReset = false;
        }
        // 查找当前月、当前月的今天将它高亮显示
        String yearAndMonthString = calendar.get(Calendar.YEAR)
                + "" + calendar.get(Calendar.MONTH);
        // The shared calendar now holds the clock time; later users reset it with setTime before
        // reading it.
        calendar.setTime(new Date(System.currentTimeMillis()));
        String currentYearAndMonth = calendar.get(Calendar.YEAR)
                + "" + calendar.get(Calendar.MONTH);
        if (yearAndMonthString.equals(currentYearAndMonth)) {
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            this.todayIndex = this.firstDayOffset + day - 1;
        } else {
            this.todayIndex = -1;
        }
        // Draw cells value
        for (int i = 0; i < 42; i++) {
            int clr = layout.textColor;
            // Cells outside the month keep grey text even when highlighted; white text is used on
            // the coloured circles.
            if (isPreviousMonth(i) || isNextMonth(i)) {
                clr = layout.lineColor;
            } else if ((i - 1 == selectedIndex)
                    || (this.todayIndex != -1 && todayIndex == i)
                    || markedIndexes.contains(i)) {
                clr = Color.WHITE;
            }
            // 绘制当前格子中的文字
            drawCellText(canvas, i, dayNumbers[i] + "", clr);
        }

        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        // computeLayout creates the paints and sizes that onDraw reads, so drawing depends on a
        // layout pass having run first.
        if (changed) {
            layout.computeLayout();
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        layout.screenWidth = getResources().getDisplayMetrics().widthPixels;
        // The parent's specs are ignored; e.g. a 1920-pixel-high display gives a 768-pixel-high
        // view, and super.onMeasure then takes these exact specs.
        layout.screenHeight = getResources().getDisplayMetrics().heightPixels * 2 / 5;

        widthMeasureSpec = MeasureSpec.makeMeasureSpec(layout.screenWidth,
                MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(layout.screenHeight,
                MeasureSpec.EXACTLY);
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float downX = event.getX();
                float downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                float endX = event.getX();
                float endY = event.getY();
                handleTouchAt(endX, endY);

                // clickedDate is null after a tap outside the grid, so this branch runs only for
                // taps on a cell.
                if (clickedDate != null) {
                    // 1：上个月，2：本月，3：下个月
                    if (isNextMonth(selectedIndex)) {
                        selectionType = 3;
                    } else if (isPreviousMonth(selectedIndex)) {
                        selectionType = 1;
                    } else {
                        selectionType = 2;
                    }
                    // Taps alternate in multi-select mode: with the anchor on the 5th, a tap on
                    // the 9th reports 5 to 9, a tap on the 12th silently becomes the new anchor,
                    // and then a tap on the 3rd reports 3 to 12.
                    if (isSelectMore) {
                        if (!rangePending) {
                            if (clickedDate.before(selectedStartDate)) {
                                selectedEndDate = selectedStartDate;
                                selectedStartDate = clickedDate;
                            } else {
                                selectedEndDate = clickedDate;
                            }
                            rangePending = true;
                            // listener must be set through setOnItemClickListener before any tap
                            // on a cell, or this call throws a NullPointerException.
                            this.listener.onDateSelected(selectedStartDate,
                                    selectedEndDate, clickedDate,
                                    getRow(selectedIndex), selectionType);
                        } else {
                            selectedStartDate = selectedEndDate = clickedDate;
                            rangePending = false;
                        }
                    } else {
                        selectedStartDate = selectedEndDate = clickedDate;
                        // Date.getDate gives the day of the month; e.g. tapping this month's 1st
                        // (type 2) reports next month's 1st with type 3.
                        if (clickedDate.getDate() == 1) {
                            // 选择某月第一天时，点击日期移到下个月，类型也加一
                            Calendar cal = Calendar.getInstance();
                            cal.setTime(clickedDate);
                            cal.add(Calendar.MONTH, 1);
                            selectionType += 1;
                            clickedDate = cal.getTime();
                            selectedStartDate = selectedEndDate = clickedDate;
                            this.listener.onDateSelected(selectedStartDate,
                                    selectedEndDate, clickedDate,
                                    getRow(selectedIndex), selectionType);
                        } else {
                            this.listener.onDateSelected(selectedStartDate,
                                    selectedEndDate, clickedDate,
                                    getRow(selectedIndex), selectionType);
                        }
                    }
                    invalidate();
                }
                break;
        }
        return true;
    }

    /**
     * 设置日历当前日期
     *
     * @param date
     */
    public void setCalendarData(Date date) {
        // currentDate decides which month computeMonthDays lays out, and needsTodayReset makes the
        // next draw select this date's cell.
        calendar.setTime(date);
        clickedDate = selectedStartDate = selectedEndDate = currentDate = calendar.getTime();
        needsTodayReset = true;
        invalidate();
    }

    /**
     * 设置日月回调
     *
     * @param onItemClickListener
     */
    public void setOnItemClickListener(DateSelectListener onItemClickListener) {
        this.listener = onItemClickListener;
    }

    /**
     * 设置标记日期
     *
     * @param disabledDates
     */
    public void setSelectColored(ArrayList<String> disabledDates) {
        // The caller's list object itself is kept, so later changes to it show at the next draw;
        // entries must follow the yyyy:MM:dd pattern.
        markedDates = disabledDates;
        invalidate();
    }

    /**
     * 设置是否多选日期
     */
    public void setSelectMore(boolean isSelectMore) {
        // Takes effect at the next tap; no redraw is requested.
        this.isSelectMore = isSelectMore;
    }

    /**
     * Holds the sizes and paints that computeLayout derives from screenWidth, screenHeight and
     * density, which onMeasure and init fill in.
     */
    private class CalendarLayout {
        public float topOffset; // 字距离上边
        public float weekRowHeight; // 星期占格时候的高度
        public float cellHeight;// 每日占格时候的高度
        public float cellWidth; // 每日占格时候的宽度

        /**
         * 日历画笔宽度
         */
        public float strokeWidth;

        public int screenWidth; // 屏幕宽度
        public int screenHeight;

        public Paint linePaint; // 线画笔
        public Paint textPaint; // 文字画笔
        public Paint todayFillPaint; // 填充画笔
        public Paint weekPaint; // 周画笔
        public Paint cellPaint; // 每日画笔
        public Paint selectPaint; // 选择区域画笔

        public Path gridPath; // 网格line

        public float density; // 屏幕密度

        public int whiteColor = Color.parseColor("#FFFFFF");
        private int textColor = Color.parseColor("#666666");
        private int grayTextColor = Color.parseColor("#22666666");
        private int lineColor = Color.parseColor("#aeb7bc");

         public int redColor = 0xffff0000; // 选择的日期背景色
         public int lightBlueColor = Color.parseColor("#CCFFFF");
         public int paleBlueColor = Color.parseColor("#99CCFF");

         public String[] weekDayNames = {"周日", "周一", "周二", "周三", "周四",
                "周五", "周六"};

        /**
         * 计算日历布局
         */
        public void computeLayout() {
            // 计算各尺寸
            float totalHeight = (float) (screenHeight / 7d);
            topOffset = 0;
            // Equals 0.91 of totalHeight; e.g. a 700-pixel height gives totalHeight 100,
            // weekRowHeight 91 and cellHeight (700 - 91) / 6 = 101.5.
            weekRowHeight = (float) ((0.3f * totalHeight + totalHeight) * 0.7);
            cellHeight = (screenHeight - topOffset - weekRowHeight) / 6;
            cellWidth = (float) (screenWidth / 7d);
            // 初始化画笔 line
            linePaint = new Paint();
            linePaint.setColor(lineColor);
            linePaint.setStyle(Paint.Style.STROKE);
            strokeWidth = (float) (0.5 * density);
            // Half a pixel per density unit with a floor of 1; e.g. density 3 gives 1.5, density
            // 1.5 gives 1.
            strokeWidth = strokeWidth < 1 ? 1 : strokeWidth;
            linePaint.setStrokeWidth(strokeWidth);

            textPaint = new Paint();
            textPaint.setColor(textColor);
            textPaint.setAntiAlias(true);
            float textSize = (float) (cellHeight * (2d / 5d));
            Log.d("anCalendar", "text size:" + textSize);
            textPaint.setTextSize(textSize);
            textPaint.setTypeface(Typeface.DEFAULT_BOLD);

            weekPaint = new Paint();
            weekPaint.setColor(textColor);
            weekPaint.setAntiAlias(true);
            float weekSize = (float) (weekRowHeight * 0.5);
            weekPaint.setTextSize(weekSize);

            cellPaint = new Paint();
            cellPaint.setColor(textColor);
            cellPaint.setAntiAlias(true);
            float textYSize = (float) (cellHeight * 0.5);
            // cellPaint draws the day numbers at half a cell's height, and drawCellHighlight
            // measures text with it.
            cellPaint.setTextSize(textYSize);

            gridPath = new Path();
            gridPath.rLineTo(screenWidth, 0);
            gridPath.moveTo(0, topOffset + weekRowHeight);
            gridPath.rLineTo(screenWidth, 0);
            // Adds the horizontal lines between the six day rows and vertical lines at columns 1
            // to 5; the line after the loop adds column 6.
            for (int i = 1; i < 6; i++) {
                gridPath.moveTo(0, topOffset + weekRowHeight + i * cellHeight);
                gridPath.rLineTo(screenWidth, 0);
                gridPath.moveTo(i * cellWidth, topOffset);
                gridPath.rLineTo(0, screenHeight - topOffset);
            }
            gridPath.moveTo(cellWidth * 6, topOffset);
            gridPath.rLineTo(0, screenHeight - topOffset);

            todayFillPaint = new Paint();
            todayFillPaint.setAntiAlias(true);
            todayFillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            todayFillPaint.setColor(grayTextColor);

            selectPaint = new Paint();
            selectPaint.setAntiAlias(true);
            selectPaint.setColor(paleBlueColor);
        }
    }

}
