/*
 * Holds an order's items, a list of selected menus and a list of products, and derives the unit
 * count, net price and IVA from them. Both lists start empty, and the creation date is fixed when
 * the cart is built. Products with the same id merge into one row on add, while menus are always
 * appended, so the menu list can hold repeats.
 */
package com.evvidex.app.objects;

import com.evvidex.app.objects.todaysmenu.TodaysMenuSelected;
import com.evvidex.app.utils.Date;

import java.util.ArrayList;
import java.util.List;

public class ShoppingCart {
	
	private List<TodaysMenuSelected> todaysMenuSelectedList;
	private List<Product> productList;
	private String createShoppingDate;
	
	public ShoppingCart() {
		todaysMenuSelectedList = new ArrayList<TodaysMenuSelected>();
		productList = new ArrayList<Product>();
		createShoppingDate = Date.getTodayDate();
	}

	public String getCreateShoppingDate() {
		return createShoppingDate;
	}
	
	public int getTotalNumber() {
		int totalNumber = 0;
		for (TodaysMenuSelected todaysMenuSelected : todaysMenuSelectedList){
			totalNumber += todaysMenuSelected.getNumberOfMenus();
		}
		for (Product product : productList) {
			totalNumber += product.getNumberOfProduct();
		}
		return totalNumber;
	}
	
	/**
	 * Return the order total price without including IVA: (price * amount)
	 */
	public Double getTotalPrice() {
		Double price = 0.0;
		for (TodaysMenuSelected todaysMenuSelected : todaysMenuSelectedList) {
			price += todaysMenuSelected.getNumberOfMenus() * todaysMenuSelected.getPrice();
		}
		for (Product product : productList) {
			price += Double.valueOf(product.getPrice()) * product.getNumberOfProduct(); 
		}
		return price;
	}
	
	/**
	 * Return the order total iva
	 */
	public Double getTotalIVA() {
		Double iva = 0.0;
		for (TodaysMenuSelected todaysMenuSelected : todaysMenuSelectedList) {
			iva += getMenuIVA(todaysMenuSelected);
		}
		for (Product product : productList) {
			iva += getProductIVA(product);
		}
		return iva;
	}
	
	private Double getMenuIVA(TodaysMenuSelected todaysMenuSelected) {
		Double menuIVA = 0.0;
		// Menus carry a flat 10 percent IVA: a price of 8.0 gives 0.8 per menu, and 3 menus give
		// 2.4.
		menuIVA = (todaysMenuSelected.getPrice() / 100) * 10d;
		menuIVA = menuIVA  * todaysMenuSelected.getNumberOfMenus();
		return menuIVA;
	}
	
	private Double getProductIVA(Product product) {
		Double productIVA = 0.0;
		if (product != null) {
			Double productPrice = Double.valueOf(product.getPrice());
			Double productIva = Double.valueOf(product.getIva());
			// The product's own rate is applied as a percentage: price 5.0 at rate 21 gives 1.05
			// per unit, then it is multiplied by the unit count.
			productIVA = (productPrice / 100) * productIva;
		}
		productIVA = productIVA  * product.getNumberOfProduct();
		return productIVA;
	}
	
	public List<TodaysMenuSelected> getTodaysMenuSelectedList() {
		return todaysMenuSelectedList;
	}
	
	public void addTodaysMenuToSelectedList(TodaysMenuSelected todaysMenuSelected) {
		todaysMenuSelectedList.add(todaysMenuSelected);
	}

	public void setTodaysMenuSelectedList(
			List<TodaysMenuSelected> todaysMenuSelectedList) {
		// The passed list is stored as it is, so later adds and removes on this cart also change
		// the caller's list.
		this.todaysMenuSelectedList = todaysMenuSelectedList;
	}
	
	public void deleteTodaysMenuSelectedFromList(int todaysMenuSelectedPosition) {
		// Removes by position; an index outside the list throws IndexOutOfBoundsException.
		todaysMenuSelectedList.remove(todaysMenuSelectedPosition);
	}
	
	public List<Product> getProductList() {
		return productList;
	}
	
	/**
	 * When the product id is already present, that row's count grows by the passed product's units
	 * and the passed object is dropped.
	 */
	public void addProductToList(Product product) {
		boolean added = false;
		for (Product productInList : productList) {
			if (productInList.getProductId().equals(product.getProductId())){
				productInList.setNumberOfProduct(productInList.getNumberOfProduct() + product.getNumberOfProduct());
				added = true;
				break;
			}
		}
		if (!added) {
			productList.add(product);
		}
	}

	public void setProductList(List<Product> productList) {
		this.productList = productList;
	}
	
	public void deleteProducFromList(int todaysMenuSelectedPosition) {
		// The int argument selects List.remove by index, so an out-of-range position throws
		// IndexOutOfBoundsException rather than doing nothing.
		productList.remove(todaysMenuSelectedPosition);
	}
}
