/*
 * Draws each player row of a JList whose model must be a BackendListModel, since the cast below
 * would fail on any other model. Unselected names are colored by whether the player shares the
 * local player's freq. The first player of each team is wrapped in a panel with a red top line and
 * a right-aligned team label. The renderer is itself the JLabel returned for ordinary rows, so one
 * instance is reconfigured on every call.
 */
package solsavio.gui;

import solsavio.backend.Backend;
import solsavio.backend.Player;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.SpringLayout;

/**
 * This class will render a player in the right list. It will draw a separator
 * line above the first player of each team, and show the team frequency.
 */
public class PlayerCellRenderer extends JLabel implements ListCellRenderer {

	/**
	 * Used only to read the local player's freq when choosing a name color.
	 */
	private Backend backend;
	
	public PlayerCellRenderer(Backend backend) {
		this.backend = backend;
	}

	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		// Values must be Player objects; anything else throws ClassCastException here.
		Player p = (Player) value;
		BackendListModel listModel = (BackendListModel) list.getModel();

		String text = p.getName();
		if (p.getShip() == 8)
			text += " (S)";
		// Because the same label is reused for every row, text, colors and opacity are set on each
		// call rather than left over from the previous row.
		setText(text);
		setEnabled(list.isEnabled());
		setFont(list.getFont());
		setOpaque(true);
		if (isSelected) {
			setBackground(list.getSelectionBackground());
			setForeground(list.getSelectionForeground());
		} else {
			setBackground(list.getBackground());
			// An unselected name is blue when its freq differs from the local player's and yellow
			// when it matches; this needs backend.getThisPlayer() to be non-null.
			if (p.getFreq() != backend.getThisPlayer().getFreq()) {
				setForeground(SolsavioUtil.BLUE);
			} else {
				setForeground(SolsavioUtil.YELLOW);
			}
		}

		if (listModel.isFirstOnTeam(p)) {
			// Builds the header text as team count, a slash, then the freq string; a team of 3
			// gives "3/" followed by SolsavioUtil.getFreqString's text for that freq.
			String freqText = "" + listModel.getTeamCount(p) + "/" + SolsavioUtil.getFreqString(p.getFreq());
			JLabel freqLabel = new JLabel(freqText);
			freqLabel.setHorizontalAlignment(RIGHT);
			freqLabel.add(this);
			freqLabel.setEnabled(list.isEnabled());
			freqLabel.setFont(SolsavioUtil.FREQ_LABEL_FONT);
			freqLabel.setOpaque(true);

			JPanel panel = new JPanel();
			panel.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, Color.RED));
			SpringLayout layout = new SpringLayout();
			panel.setLayout(layout);
			// The panel copies this label's preferred size, which is computed from the text and
			// font set above, so a header row is no taller than a plain row.
			panel.setPreferredSize(getPreferredSize());
			panel.setOpaque(true);

			if (isSelected) {
				freqLabel.setBackground(list.getSelectionBackground());
				freqLabel.setForeground(list.getSelectionForeground());
				panel.setBackground(list.getSelectionBackground());
			} else {
				freqLabel.setBackground(list.getBackground());
				freqLabel.setForeground(Color.RED);
				panel.setBackground(list.getBackground());
			}

			panel.add(freqLabel, BorderLayout.CENTER);
			// SpringLayout ignores a plain string constraint such as BorderLayout.CENTER, so
			// placement comes only from the putConstraint calls below.
			panel.add(this, BorderLayout.CENTER);

			// The name is pinned to the top-left and the team label to the top-right, both against
			// the panel's top edge, so a long name and label can overlap.
			layout.putConstraint(SpringLayout.WEST, this, 0, SpringLayout.WEST, panel);
			layout.putConstraint(SpringLayout.NORTH, this, 0, SpringLayout.NORTH, panel);
			layout.putConstraint(SpringLayout.NORTH, freqLabel, 0, SpringLayout.NORTH, panel);
			layout.putConstraint(SpringLayout.EAST, freqLabel, 0, SpringLayout.EAST, panel);

			return panel;
		} else {
			return this;
		}
	}

}
