/*
 * Side panel that shows the backend's players in a JList backed by BackendListModel, with a
 * clickable label above showing the player count and the sort mode. Clicking the label, or calling
 * toggleTeamSort, flips the model's sort, saves it under "Player List"/"Team Sort", updates the
 * label and notifies the sort listeners (the menu bar registers as one). Double-clicking a name
 * asks the transmit field, linked after construction, to start a private message. Backend
 * player-list events only refresh the label text.
 */
package solsavio.gui;

import solsavio.backend.Backend;
import solsavio.backend.Player;
import solsavio.backend.PlayerListChangeListener;
import solsavio.settings.SettingsManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.LinkedList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;

public class SolsavioPlayerList extends JPanel implements PlayerSelector, MouseListener, PlayerListChangeListener {
	private JList playerList;
	private JLabel sortLabel;
	private BackendListModel listModel;
	private SolsavioTransmitField transmitField;
	private SettingsManager settingsManager;
	/**
	 * Listeners are notified in the order they were added. A listener added twice is notified
	 * twice.
	 */
	private List<SortListener> sortListeners;

	public SolsavioPlayerList(Backend backend, SettingsManager settingsManager) {
		this.settingsManager = settingsManager;

		// setupPlayerList must run first, because updateLabel in setupSortLabel reads listModel.
		setupPlayerList(backend);
		setupSortLabel();
		setupComponents();

		sortListeners = new LinkedList<SortListener>();

		backend.addPlayerListChangeListener(this);
	}

	public void addSortListener(SortListener s) {
		sortListeners.add(s);
	}

	public void removeSortListener(SortListener s) {
		sortListeners.remove(s);
	}

	private void callSortListeners() {
		for(SortListener s : sortListeners) {
			s.sortMethodChanged();
		}
	}

	public void setTransmitField(SolsavioTransmitField transmitField) {
		this.transmitField = transmitField;
	}

	/**
	 * For example, with 5 entries a selection at index 4 gives 5, which is clamped back to 4. With
	 * no selection, -1 becomes 0, selecting the first entry.
	 */
	public void selectNextPlayer() {
		int index = playerList.getSelectedIndex();
		int newIndex = index + 1;

		if(newIndex >= playerList.getModel().getSize()) {
			newIndex--;
		}

		playerList.setSelectedIndex(newIndex);
	}

	/**
	 * With no selection, -1 becomes -2 and is raised to 0, so the first entry is selected.
	 */
	public void selectPrevPlayer() {
		int index = playerList.getSelectedIndex();
		int newIndex = index - 1;

		if(newIndex < 0) {
			newIndex = 0;
		}

		playerList.setSelectedIndex(newIndex);
	}

	/**
	 * The model flips first, then the setting is saved, the label refreshed and the listeners
	 * told, so listeners reading getTeamSort see the new value.
	 */
	public void toggleTeamSort() {
		boolean teamSort = !listModel.getTeamSort();
		listModel.setTeamSort(teamSort);
		settingsManager.setValue("Player List", "Team Sort", teamSort);
		updateLabel();
		callSortListeners();
	}

	public boolean getTeamSort() {
		return listModel.getTeamSort();
	}

	private void setupPlayerList(Backend backend) {
		// Name sort is the default when nothing is saved.
		boolean teamSort = settingsManager.getBoolean("Player List", "Team Sort", false);
		listModel = new BackendListModel(backend, teamSort);
		playerList = new JList(listModel);
		playerList.setBorder(null);
		playerList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		playerList.setCellRenderer(new PlayerCellRenderer(backend));

		playerList.setBackground(SolsavioUtil.BLACK);
		playerList.setSelectionBackground(Color.BLUE);
		playerList.setSelectionForeground(SolsavioUtil.WHITE);
		playerList.setFont(SolsavioUtil.PLAYER_LIST_FONT);

		playerList.addMouseListener(this);
	}

	private void setupSortLabel() {
		sortLabel = new JLabel();
		sortLabel.setBorder(BorderFactory.createRaisedBevelBorder());
		sortLabel.setForeground(new Color(0, 128, 0));
		sortLabel.setHorizontalAlignment(JLabel.CENTER);
		sortLabel.addMouseListener(this);
		updateLabel();
	}

	private void setupComponents() {
		setLayout(new BorderLayout());

		JScrollPane scrollPane = new JScrollPane(playerList,
		                                         JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
		                                         JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

		add(sortLabel, BorderLayout.NORTH);
		add(scrollPane, BorderLayout.CENTER);
	}

	private void updateLabel() {
		// Produces text such as "12    Team Sort": the entry count, four spaces, then the mode.
		String text = "" + listModel.getSize() + "    ";

		if(listModel.getTeamSort()) {
			text += "Team Sort";
		} else {
			text += "Name Sort";
		}

		sortLabel.setText(text);
	}

	/**
	 * Falls back to the first entry when nothing is selected. It returns null only when the list
	 * is empty.
	 */
	public Player getSelectedPlayer() {
		Player p = (Player)playerList.getSelectedValue();

		if(p == null) {
			ListModel model = playerList.getModel();
			if(model.getSize() > 0) {
				return (Player)model.getElementAt(0);
			} else {
				return null;
			}
		} else {
			return p;
		}
	}

	/**
	 * Only the list and the sort label register this listener. A click on the label toggles the
	 * sort regardless of click count.
	 */
	public void mouseClicked(MouseEvent e) {
		if(e.getSource() == playerList) {
			if(e.getClickCount() == 2) {
				// locationToIndex maps the click point to the nearest cell.
				int index = playerList.locationToIndex(e.getPoint());
				Player p = (Player)playerList.getModel().getElementAt(index);

				// transmitField may not be set yet
				if(transmitField != null) {
					transmitField.pmPlayer(p);
				}
			}
		} else {
			toggleTeamSort();
		}
	}

	public void mousePressed(MouseEvent e) {}
	public void mouseReleased(MouseEvent e) {}
	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}

	// PlayerListChangeListener methods
	public void playerEntering(Player p) {
		// Each backend change only recomputes the count and mode shown in the label.
		updateLabel();
	}

	public void playerLeaving(Player p) {
		updateLabel();
	}

	public void playerInEnteredArena(Player p) {
		updateLabel();
	}

	public void thisPlayerChange(Player thisPlayer) {
		updateLabel();
	}

	public void playerShipFreqChange(Player p) {
		updateLabel();
	}

	public void enterArena() {
		updateLabel();
	}
}
