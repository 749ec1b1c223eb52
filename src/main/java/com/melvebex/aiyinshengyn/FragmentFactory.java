/*
 * Singleton cache that hands out BaseFragment instances by class. getFragment looks up the class's
 * simple name in a SoftReferenceMap, otherwise builds the fragment through its public no-argument
 * constructor and caches it when flag is true. Each call pauses the previously handed-out fragment
 * and records the new one as current; clear empties the cache and forgets it.
 */
package com.melvebex.aiyinshengyn;

import com.melvebex.aiyinshengyn.util.SoftReferenceMap;

import java.util.Map;

public class FragmentFactory {

	private static FragmentFactory fragmentManager = null;
	private BaseFragment currentFragment;

	/**
	 * Fragment 缓存
	 */
	private static Map<String, BaseFragment> fragmentCacheMap = new SoftReferenceMap<String, BaseFragment>();

	private FragmentFactory() {
	}

	/**
	 * 获取Fragment管理者
	 * 
	 * @return Fragment管理者，非线程安全
	 */
	public static FragmentFactory getInstance() {
		if (fragmentManager == null) {
			fragmentManager = new FragmentFactory();
		}
		return fragmentManager;
	}

	/**
	 * 获取Fragment，并放入缓存
	 * 
	 * @param targetFragmentClass
	 * @return fragment
	 */
	public BaseFragment getFragment(
			Class<? extends BaseFragment> targetFragmentClass) {
		return getFragment(targetFragmentClass, true);
	}

	public BaseFragment getFragment(
			Class<? extends BaseFragment> targetFragmentClass, boolean flag) {
		BaseFragment targetFragment = null;
		// The key is the simple name, so two classes with the same simple name in different
		// packages share one entry.
		String targetFragmentKey = targetFragmentClass.getSimpleName();

		// 使用缓存机制
		if (fragmentCacheMap.containsKey(targetFragmentKey)) {
			targetFragment = fragmentCacheMap.get(targetFragmentKey);
		} else {
			try {
				// This needs a public no-argument constructor; if creation fails the exception is
				// printed and null is returned and recorded as current.
				targetFragment = targetFragmentClass.getConstructor()
						.newInstance();
				// 如果flag为真，将此fragment存放到map里面
				if (flag) {
					fragmentCacheMap.put(targetFragmentKey, targetFragment);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// 将之前创建的 currentFragment 暂停
		if (currentFragment != null) {
			// onPause is called directly on the previous fragment; its lifecycle is not driven by
			// a FragmentManager here.
			currentFragment.onPause();
		}
		currentFragment = targetFragment;

		return currentFragment;
	}

	public BaseFragment getCurrentFragment() {
		return currentFragment;
	}

	public void clear() {
		if (fragmentCacheMap != null) {
			fragmentCacheMap.clear();
		}
		if (currentFragment != null) {
			currentFragment = null;
		}
	}

}
