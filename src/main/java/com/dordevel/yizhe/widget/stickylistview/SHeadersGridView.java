package com.dordevel.yizhe.widget.stickylistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * A grid whose items come in sections, each starting on a new row under its header. Given a
 * HeadersAdapter, the grid puts the header in the first cell of a row of its own and pads the
 * section's last row; item clicks reach the OnItemClickListener with the adapter's own position,
 * header taps reach the header listeners. Headers scroll with their rows (the caller turns sticky
 * headers off).
 */
public class SHeadersGridView extends GridView {

	public interface HeaderClickListener {
		void onHeaderClick(AdapterView<?> parent, View view, long headerId);
	}

	public interface HeaderLongClickListener {
		boolean onHeaderLongClick(AdapterView<?> parent, View view, long headerId);
	}

	/** Items of one header id must be next to each other. */
	public interface HeadersAdapter extends ListAdapter {
		long getHeaderId(int position);

		View getHeaderView(int position, View convertView, ViewGroup parent);
	}

	private HeaderClickListener headerClickListener;
	private HeaderLongClickListener headerLongClickListener;
	private boolean headersIgnorePadding;
	private boolean areHeadersSticky = true;
	private int columns = 1;
	private SectionedAdapter sectioned;

	public SHeadersGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				Cell cell = sectioned == null ? null : sectioned.cells.get(position);
				if (cell != null && cell.kind == Cell.HEADER && headerLongClickListener != null) {
					return headerLongClickListener.onHeaderLongClick(parent, view, cell.headerId);
				}
				return false;
			}
		});
	}

	public void setOnHeaderClickListener(HeaderClickListener listener) {
		headerClickListener = listener;
	}

	public void setOnHeaderLongClickListener(HeaderLongClickListener listener) {
		headerLongClickListener = listener;
	}

	public void setHeadersIgnorePadding(boolean ignore) {
		headersIgnorePadding = ignore;
	}

	public void setAreHeadersSticky(boolean sticky) {
		areHeadersSticky = sticky;
	}

	@Override
	public void setNumColumns(int numColumns) {
		super.setNumColumns(numColumns);
		columns = Math.max(1, numColumns);
		if (sectioned != null) {
			sectioned.rebuild();
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (adapter instanceof HeadersAdapter) {
			sectioned = new SectionedAdapter((HeadersAdapter) adapter);
			super.setAdapter(sectioned);
		} else {
			sectioned = null;
			super.setAdapter(adapter);
		}
	}

	@Override
	public boolean performItemClick(View view, int position, long id) {
		if (sectioned == null) {
			return super.performItemClick(view, position, id);
		}
		Cell cell = sectioned.cells.get(position);
		if (cell.kind == Cell.HEADER) {
			if (headerClickListener != null) {
				headerClickListener.onHeaderClick(this, view, cell.headerId);
			}
			return true;
		}
		return cell.kind == Cell.ITEM && super.performItemClick(view, cell.position, id);
	}

	private static class Cell {
		static final int ITEM = 0, HEADER = 1, FILLER = 2;
		final int kind;
		/** The adapter position: of the item, or of the section's first item for its header. */
		final int position;
		final long headerId;

		Cell(int kind, int position, long headerId) {
			this.kind = kind;
			this.position = position;
			this.headerId = headerId;
		}
	}

	/** The adapter's items laid out in rows: header row, the section's items, padding cells. */
	private class SectionedAdapter extends BaseAdapter {
		final HeadersAdapter inner;
		final ArrayList<Cell> cells = new ArrayList<Cell>();

		SectionedAdapter(HeadersAdapter inner) {
			this.inner = inner;
			inner.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					rebuild();
				}

				@Override
				public void onInvalidated() {
					rebuild();
				}
			});
			build();
		}

		private void build() {
			cells.clear();
			for (int i = 0; i < inner.getCount(); i++) {
				long headerId = inner.getHeaderId(i);
				if (i == 0 || headerId != inner.getHeaderId(i - 1)) {
					pad(headerId);
					cells.add(new Cell(Cell.HEADER, i, headerId));
					pad(headerId);
				}
				cells.add(new Cell(Cell.ITEM, i, headerId));
			}
			pad(0);
		}

		/** Fills the current row with empty cells. */
		private void pad(long headerId) {
			while (cells.size() % columns != 0) {
				cells.add(new Cell(Cell.FILLER, -1, headerId));
			}
		}

		void rebuild() {
			build();
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return cells.size();
		}

		@Override
		public Object getItem(int position) {
			Cell cell = cells.get(position);
			return cell.kind == Cell.ITEM ? inner.getItem(cell.position) : null;
		}

		@Override
		public long getItemId(int position) {
			Cell cell = cells.get(position);
			return cell.kind == Cell.ITEM ? inner.getItemId(cell.position) : cell.headerId;
		}

		@Override
		public int getViewTypeCount() {
			return inner.getViewTypeCount() + 2;
		}

		@Override
		public int getItemViewType(int position) {
			Cell cell = cells.get(position);
			if (cell.kind == Cell.ITEM) {
				return inner.getItemViewType(cell.position);
			}
			return inner.getViewTypeCount() + cell.kind - 1;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			Cell cell = cells.get(position);
			return cell.kind == Cell.HEADER || (cell.kind == Cell.ITEM && inner.isEnabled(cell.position));
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Cell cell = cells.get(position);
			if (cell.kind == Cell.ITEM) {
				return inner.getView(cell.position, convertView, parent);
			}
			if (cell.kind == Cell.HEADER) {
				return inner.getHeaderView(cell.position, convertView, parent);
			}
			return convertView != null ? convertView : new View(parent.getContext());
		}
	}
}
