package net.sydevia.sydevia.fnframe.widget.tableLayout;

/**
 * The table's content by column: column i holds getColumnValues(i), one value per row.
 */
public interface TableAdapter {
    int getColumnCount();

    String[] getColumnValues(int columnPosition);
}
