/*
 * Keeps a Swing list model of the players the backend reports, so a list view can show them. The
 * constructor registers the model as the backend's player-list listener, and each callback changes
 * playerList, re-sorts it and fires the matching Swing add, remove or change event with the
 * affected indices. Sorting is either by name, ignoring case, or by team with the local player on
 * top, chosen by teamSort. Methods that touch playerList are synchronized on the model, because
 * callbacks and Swing reads share that one list.
 */
package solsavio.gui;

import solsavio.backend.Backend;
import solsavio.backend.Player;
import solsavio.backend.PlayerListChangeListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractListModel;

public class BackendListModel extends AbstractListModel implements
		PlayerListChangeListener {
	private Backend backend;

	private List<Player> playerList;

	/**
	 * Chooses the comparator in sort(), and isFirstOnTeam only reports team starts while it is
	 * true.
	 */
	private boolean teamSort;

	private class NameComparator implements Comparator<Player> {
		public int compare(Player p1, Player p2) {
			return p1.getName().compareToIgnoreCase(p2.getName());
		}
	}

	/**
	 * Orders the local player first, then the local player's freq, then other freqs from lowest
	 * up, with names ignoring case inside one freq. Example: local on freq 1, A on 0, B on 1, C on
	 * 2 gives local, B, A, C.
	 */
	private class TeamComparator implements Comparator<Player> {
		private Player thisPlayer;

		public TeamComparator(Player thisPlayer) {
			this.thisPlayer = thisPlayer;
		}

		public int compare(Player p1, Player p2) {
			if (p1 == thisPlayer)
				return -1;
			if (p2 == thisPlayer)
				return 1;
			if (p1.getFreq() == p2.getFreq()) {
				return p1.getName().compareToIgnoreCase(p2.getName());
			} else {
				if (p1.getFreq() == thisPlayer.getFreq()) {
					return -1;
				} else if (p2.getFreq() == thisPlayer.getFreq()) {
					return 1;
				} else {
					if (p1.getFreq() > p2.getFreq())
						return 1; // put lower freqs nearest to top
					return -1;
				}
			}
		}
	}

	/**
	 * The list starts empty and is filled only through the listener callbacks, beginning with
	 * enterArena.
	 */
	public BackendListModel(Backend backend, boolean teamSort) {
		this.backend = backend;
		this.teamSort = teamSort;

		backend.addPlayerListChangeListener(this);
		playerList = new ArrayList<Player>();
	}

	public boolean getTeamSort() {
		return teamSort;
	}

	/**
	 * The whole range is reported as changed because switching sort modes can move every row.
	 */
	public void setTeamSort(boolean teamSort) {
		this.teamSort = teamSort;
		sort();
		fireContentsChanged(this, 0, getSize() - 1);
	}

	/**
	 * A new TeamComparator is built on each call so it uses the backend's current local player.
	 */
	private synchronized void sort() {
		Comparator<Player> c;
		if (teamSort)
			c = new TeamComparator(backend.getThisPlayer());
		else
			c = new NameComparator();
		Collections.sort(playerList, c);
	}

	/**
	 * True when the entry above has a different freq, or when there is no entry above (index 0 or
	 * not found). Always false when sorting by name.
	 */
	public synchronized boolean isFirstOnTeam(Player p) {
		if (teamSort) {
			int index = playerList.indexOf(p);
			if (index > 0) { // no need to check index 0
				Player prev = playerList.get(index - 1);
				if (prev.getFreq() == p.getFreq())
					return false;
				else
					return true;
			} else {
				// first in list is always first on team
				return true;
			}
		}
		return false;
	}

	/**
	 * Counts by a linear scan of the current list.
	 */
	public synchronized int getTeamCount(int freq) {
		int count = 0;
		Iterator<Player> iter = playerList.iterator();
		Player p;
		while (iter.hasNext()) {
			p = iter.next();
			if (p.getFreq() == freq)
				count++;
		}
		return count;
	}

	public int getTeamCount(Player p) {
		return getTeamCount(p.getFreq());
	}

	public synchronized int getSize() {
		return playerList.size();
	}

	/**
	 * An out-of-range index falls back to the first player, so null comes back only when the list
	 * is empty.
	 */
	public synchronized Object getElementAt(int index) {
		if (index >= 0 && index < playerList.size()) {
			return playerList.get(index);
		} else {
			if (playerList.size() > 0) {
				return playerList.get(0);
			} else {
				return null;
			}
		}
	}

	/**
	 * The index is looked up after sorting so the add event reports the player's sorted position,
	 * not the end of the list.
	 */
	public synchronized void playerEntering(Player p) {
		playerList.add(p);
		sort();
		int index = playerList.indexOf(p);
		fireIntervalAdded(this, index, index);
		System.out.println("Player entering: " + p.getName());
	}

	public synchronized void playerLeaving(Player p) {
		// The index must be taken before removal, since indexOf finds nothing afterwards.
		int index = playerList.indexOf(p);
		playerList.remove(p);
		fireIntervalRemoved(this, index, index);
		System.out.println("Player leaving: " + p.getName());
	}

	public synchronized void playerInEnteredArena(Player p) {
		playerEntering(p);
	}

	public synchronized void thisPlayerChange(Player thisPlayer) {
		sort();
		fireContentsChanged(this, 0, getSize() - 1);
		System.out.println("This change");
	}

	/**
	 * A freq change can move the player under team sort; a move is reported as a remove at the old
	 * row plus an add at the new row, otherwise as a change of that row.
	 */
	public synchronized void playerShipFreqChange(Player p) {
		// Sorting may be different now
		int oldIndex = playerList.indexOf(p);
		sort();
		int newIndex = playerList.indexOf(p);

		if (newIndex != oldIndex) {
			fireIntervalRemoved(this, oldIndex, oldIndex);
			fireIntervalAdded(this, newIndex, newIndex);
		} else {
			fireContentsChanged(this, newIndex, newIndex);
		}
		System.out.println("ShipFreqChange: " + p.getName());
	}

	/**
	 * Clears every player and leaves the local player as the only entry, at index 0.
	 */
	public synchronized void enterArena() {
		if (playerList.size() > 0) {
			int lastIndex = playerList.size() - 1;
			playerList.clear();
			fireIntervalRemoved(this, 0, lastIndex);
		}
		playerList.add(backend.getThisPlayer());
		fireIntervalAdded(this, 0, 0);
		System.out.println("Entered arena");
	}
}
