/*
 * Builds a grid from B4A wrappers: a fixed header panel one row high and, below it, a scroll view
 * whose inner panel holds every body cell as an absolutely placed label. Each row is an array of
 * labels kept in rows. _placerow sets a cell's x from the running sum of column widths and its y
 * from the row index times rowHeight. _addtoactivity must run before any header or row is made,
 * because it sets rowHeight, which sizes and places every cell.
 */
package dcp.data_112014;

import android.graphics.Color;
import android.view.View;
import android.widget.AbsoluteLayout;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ScrollViewWrapper;

import java.util.ArrayList;

// The result table: a header row of labels over a scrolling list of rows of labels.
public class table {
    private BA ba;
    private int cellGravity;
    private int[] columnWidths;
    private int rowHeight;
    /**
     * Colour and size are copied into each label when it is made, so changing them later leaves
     * existing cells as they are.
     */
    private int textColor = Color.BLACK;
    private float textSize = 14.0F;
    private final PanelWrapper header = new PanelWrapper();
    private final ScrollViewWrapper body = new ScrollViewWrapper();
    private LabelWrapper[] headerCells = new LabelWrapper[0];
    private final ArrayList<LabelWrapper[]> rows = new ArrayList<>();

    public String _initialize(BA ba, Class<?> module, String eventName, int columns, int cellGravity, boolean flag) {
        this.ba = ba;
        this.cellGravity = cellGravity;
        columnWidths = new int[columns];
        header.Initialize(ba, "");
        body.Initialize(ba, 0);
        return "";
    }

    public String _addtoactivity(ActivityWrapper parent, int left, int top, int width, int height) {
        rowHeight = Common.DipToCurrent(30);
        parent.AddView(header.getObject(), left, top, width, rowHeight);
        parent.AddView(body.getObject(), left, top + rowHeight, width, height - rowHeight);
        for (int i = 0; i < columnWidths.length; i++) {
            // Columns start equal: 300 px over 3 columns gives 100 each. The integer remainder,
            // such as 2 px of 320 over 3, stays empty at the right.
            columnWidths[i] = width / columnWidths.length;
        }
        return "";
    }

    public String _setheadercolor(int color) {
        header.getObject().setBackgroundColor(color);
        return "";
    }

    public String _settextcolor(int color) {
        textColor = color;
        return "";
    }

    public String _settextsize(float size) {
        textSize = size;
        return "";
    }

    public String _setheader(String[] titles) {
        // The old header labels are removed before new ones are made, so calling this twice does
        // not stack labels.
        header.RemoveAllViews();
        headerCells = _cells(header, titles);
        _placerow(headerCells, 0);
        return "";
    }

    public String _setcolumnswidths(int[] widths) {
        // The caller's array is kept, not copied, and the header and every existing row are moved
        // to the new widths at once.
        columnWidths = widths;
        _placerow(headerCells, 0);
        for (int i = 0; i < rows.size(); i++) {
            _placerow(rows.get(i), i);
        }
        return "";
    }

    public String _addrow(String[] values) {
        rows.add(_cells(body.getPanel(), values));
        _placerow(rows.get(rows.size() - 1), rows.size() - 1);
        // The inner panel is sized to the rows so the scroll view can scroll: 3 rows of 60 px give
        // 180.
        body.getPanel().setHeight(rows.size() * rowHeight);
        return "";
    }

    // index is 0-based; the rows below move up
    public String _removerow(int index) {
        // rows.remove throws for an index outside 0..size-1 before any view is touched.
        for (LabelWrapper cell : rows.remove(index)) {
            body.getPanel().getObject().removeView(cell.getObject());
        }
        for (int i = index; i < rows.size(); i++) {
            _placerow(rows.get(i), i);
        }
        body.getPanel().setHeight(rows.size() * rowHeight);
        return "";
    }

    public String _clearall() {
        // Only body cells are removed; the header stays.
        body.getPanel().RemoveAllViews();
        rows.clear();
        body.getPanel().setHeight(0);
        return "";
    }

    public String _jumptorow(int index) {
        // The row is clamped into range, so 10 with 4 rows scrolls to row 3, and an empty table
        // scrolls to 0.
        body.setScrollPosition(Math.max(0, Math.min(index, rows.size() - 1)) * rowHeight);
        return "";
    }

    private LabelWrapper[] _cells(PanelWrapper panel, String[] texts) {
        LabelWrapper[] cells = new LabelWrapper[texts.length];
        for (int i = 0; i < texts.length; i++) {
            cells[i] = new LabelWrapper();
            cells[i].Initialize(ba, "");
            cells[i].setText(texts[i]);
            cells[i].setGravity(cellGravity);
            cells[i].setTextColor(textColor);
            cells[i].setTextSize(textSize);
            // Each cell has width 0 until _placerow gives it real bounds.
            panel.AddView(cells[i].getObject(), 0, 0, 0, rowHeight);
        }
        return cells;
    }

    private void _placerow(LabelWrapper[] cells, int row) {
        int left = 0;
        // Only as many cells are placed as there are both labels and widths; any extra label keeps
        // its zero width.
        for (int i = 0; i < cells.length && i < columnWidths.length; i++) {
            View cell = cells[i].getObject();
            cell.setLayoutParams(new AbsoluteLayout.LayoutParams(columnWidths[i], rowHeight, left, row * rowHeight));
            left += columnWidths[i];
        }
    }
}
